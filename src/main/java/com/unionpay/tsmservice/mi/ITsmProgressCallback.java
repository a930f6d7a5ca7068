/*
 * The binder interface com.unionpay.tsmservice.mi.ITsmProgressCallback, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries integer progress updates from one process to another over a binder. The receiving side
 * extends Stub and implements onProgress; the sending side wraps the received binder with
 * asInterface. A remote call runs through Proxy.onProgress, which writes the descriptor token and
 * the int into a Parcel and transacts. Stub.onTransact then checks the token, reads the int back,
 * calls the local onProgress and writes a success header. Proxy and Stub must write and read the
 * same fields, in the same order, under the same transaction code.
 */
public interface ITsmProgressCallback extends IInterface {
    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements ITsmProgressCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmProgressCallback";
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is a local
         * Stub, found through the attachInterface registration in the constructor, so same-process
         * calls need no parceling. Any other binder is wrapped in a Proxy.
         */
        public static ITsmProgressCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITsmProgressCallback) {
                return (ITsmProgressCallback) iin;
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
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITsmProgressCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(progress);
                    // Flags 0 makes this a blocking call; readException then rethrows any
                    // exception the receiving side reported in its reply header.
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
