/*
 * The binder interface com.unionpay.tsmservice.mi.ITsmActivityCallback, as aidl writes it (Stub, Proxy, asInterface), with the methods the app calls or implements.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares no calls beyond asBinder. A binder of this type carries only its identity: the other
 * side can hold it and check its descriptor, but cannot invoke anything through it.
 */
public interface ITsmActivityCallback extends IInterface {
    abstract class Stub extends Binder implements ITsmActivityCallback {
        /**
         * attachInterface registers this string and queryLocalInterface looks it up. A peer using
         * a different string gets a Proxy, and its INTERFACE_TRANSACTION answer names the other
         * interface.
         */
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmActivityCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. An object in the same process comes back as the Stub itself, with no
         * parceling. A remote binder is wrapped in a Proxy.
         */
        public static ITsmActivityCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITsmActivityCallback) {
                return (ITsmActivityCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the descriptor query so a peer can check which interface it holds. Every
            // other code goes to Binder's default handling, since this interface defines no calls.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITsmActivityCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing the proxy on hands over the
                // original reference.
                return remote;
            }
        }
    }
}
