/*
 * The binder interface com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries five safety-keyboard events (shown, hidden, a touch outside at x and y, the editor's new
 * length, confirm pressed) across a Binder boundary as blocking calls. The side that receives the
 * events extends Stub: onTransact checks the interface token, reads the arguments in the order
 * Proxy wrote them and calls the matching method. asInterface hands the caller either that local
 * Stub itself or a Proxy that packs each call into a Parcel, sends it under the same code and
 * rethrows any exception the receiver reported. Both sides must agree on DESCRIPTOR and on the
 * transaction numbers.
 */
public interface OnSafetyKeyboardCallback extends IInterface {
    void onShow() throws RemoteException;

    void onHide() throws RemoteException;

    void onOutsideTouch(float x, float y) throws RemoteException;

    void onEditorChanged(int length) throws RemoteException;

    void onConfirmClicked() throws RemoteException;

    abstract class Stub extends Binder implements OnSafetyKeyboardCallback {
        /**
         * Every Proxy call writes this as its interface token, and enforceInterface in onTransact
         * checks it, so a caller using another name is refused before any argument is read; it is
         * also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and Stub and Proxy
         * share these constants; a peer that numbers them differently gets its calls sent to the
         * wrong method, since code FIRST_CALL_TRANSACTION + 2, for example, always lands in
         * onOutsideTouch here.
         */
        static final int TRANSACTION_onShow = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onHide = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onOutsideTouch = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onEditorChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onConfirmClicked = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the binder lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static OnSafetyKeyboardCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null answer means the binder is a local Stub, which is returned as it is so
            // calls skip parceling; a remote binder gives null here and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnSafetyKeyboardCallback) {
                return (OnSafetyKeyboardCallback) iin;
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
                case TRANSACTION_onShow: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onShow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHide: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onHide();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOutsideTouch: {
                    data.enforceInterface(DESCRIPTOR);
                    // The floats are read in the order Proxy.onOutsideTouch writes them, x then y;
                    // swapping either side would swap the coordinates without any error.
                    float _arg0 = data.readFloat();
                    float _arg1 = data.readFloat();
                    this.onOutsideTouch(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEditorChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The one int is the length that Proxy.onEditorChanged wrote after the token.
                    int _arg0 = data.readInt();
                    this.onEditorChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirmClicked: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onConfirmClicked();
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder handles any code not listed above, including the framework's own
            // transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnSafetyKeyboardCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onShow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the thread waits until the receiver has
                    // run onShow and filled the reply, and readException then rethrows any
                    // exception the receiver recorded.
                    remote.transact(TRANSACTION_onShow, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onHide() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onHide, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onOutsideTouch(float x, float y) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writing x then y must match the two readFloat calls in onTransact.
                    data.writeFloat(x);
                    data.writeFloat(y);
                    remote.transact(TRANSACTION_onOutsideTouch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEditorChanged(int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(length);
                    remote.transact(TRANSACTION_onEditorChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConfirmClicked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onConfirmClicked, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
