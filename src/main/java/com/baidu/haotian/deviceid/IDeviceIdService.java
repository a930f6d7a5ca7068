/*
 * Binder interface with only a client side: Stub.Proxy packs a getId call into a transaction and
 * reads back a string reply. The descriptor string the proxy writes is the same one that
 * DeviceIdConnection passes to queryLocalInterface.
 */
package com.baidu.haotian.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    abstract class Stub extends Binder implements IDeviceIdService {

        public static final int NO_FLAGS;

        static {
            NO_FLAGS = 0;
        }

        public static class Proxy implements IDeviceIdService {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction code 1 with no arguments and flag 0, a synchronous call. It then
             * rethrows any exception the service wrote into the reply before reading the string.
             */
            public String getId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    boolean transact = this.remote.transact(1, obtain, obtain2, 0);
                    if (!transact) {
                        int flags = Stub.NO_FLAGS;
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Both parcels return to the pool on every path, including when readException
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
