/*
 * Binder client for a remote service that exposes getId. Proxy sends transaction 1 carrying only
 * the interface token, then reads an exception marker and a string from the reply. The descriptor
 * written here must match the one DeviceidConnection queries, or the service rejects the call.
 */
package com.baidu.haotian.zui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceidInterface extends IInterface {

    public static abstract class Stub extends Binder implements DeviceidInterface {
        /**
         * Passed as the transact flags. 0 means a synchronous two-way call, so the reply is filled
         * before transact returns.
         */
        public static final int flags = 0;

        public static class Proxy implements DeviceidInterface {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!this.remote.transact(1, _data, _reply, flags)) {
                        int ignored = Stub.flags;
                    }
                    // readException rethrows any exception the service reported before the string
                    // is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels are returned to the pool even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }
    }
}
