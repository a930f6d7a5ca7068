/*
 * The binder interface com.unionpay.tsmservice.mi.mini.ITsmCallback, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi.mini;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The mini service calls back through this interface with either a result Bundle or an error code
 * and description. Both calls are synchronous binder transactions that wait for the other side and
 * rethrow any exception it wrote.
 */
public interface ITsmCallback extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onError(String errorCode, String errorDesc) throws RemoteException;

    abstract class Stub extends Binder implements ITsmCallback {
        /**
         * The Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.mini.ITsmCallback";
        /**
         * Codes follow method order from the first call code; both sides must agree on them, or a
         * call reaches the wrong method.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub itself when the binder lives in this process, so calls skip
         * parceling; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static ITsmCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITsmCallback) {
                return (ITsmCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers descriptor queries before the method codes are checked.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the caller sent null, and any other int means a Bundle
                    // follows; this mirrors the writeInt(1) or writeInt(0) in Proxy.onResult.
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onResult(_arg0);
                    // Written only after onResult returns; the Proxy's readException consumes this
                    // header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITsmCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so it blocks until the remote onTransact
                    // returns.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both obtained parcels go back to the pool on both the normal and the
                    // exception path.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String errorCode, String errorDesc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Either string may be null; writeString and readString carry null across.
                    data.writeString(errorCode);
                    data.writeString(errorDesc);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
