/*
 * The binder interface com.unionpay.tsmservice.mi.mini.ITsmServiceMini, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi.mini;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service interface with one call that takes a request string, a reserve string and two callback
 * binders, and returns an int from the service.
 */
public interface ITsmServiceMini extends IInterface {
    /**
     * The int arrives in the reply to the same transaction, while callback and progressCallback
     * are handed over as binders the service can call.
     */
    int commonInterface(String requestParams, String reserve, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException;

    abstract class Stub extends Binder implements ITsmServiceMini {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.mini.ITsmServiceMini";
        /**
         * The only method code; both processes must agree on it.
         */
        static final int TRANSACTION_commonInterface = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITsmServiceMini asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITsmServiceMini) {
                return (ITsmServiceMini) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_commonInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Each callback is read as a strong binder and turned into a local object or a
                    // Proxy by its own asInterface; a null binder from the caller gives a null
                    // argument.
                    ITsmCallback _arg2 = ITsmCallback.Stub.asInterface(data.readStrongBinder());
                    ITsmProgressCallback _arg3 = ITsmProgressCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = this.commonInterface(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // Written after the exception header, matching the Proxy's readException
                    // followed by readInt.
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITsmServiceMini {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int commonInterface(String requestParams, String reserve, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestParams);
                    data.writeString(reserve);
                    // Callbacks travel as binders rather than as parceled data, so the service can
                    // call into this process; a null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStrongBinder(progressCallback != null ? progressCallback.asBinder() : null);
                    // Synchronous call: it blocks until the service's onTransact has written the
                    // reply.
                    remote.transact(TRANSACTION_commonInterface, data, reply, 0);
                    reply.readException();
                    // Read only if readException did not throw; otherwise the exception leaves the
                    // method after the finally block recycles both parcels.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
