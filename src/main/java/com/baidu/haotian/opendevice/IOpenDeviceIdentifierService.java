/*
 * Binder interface for the remote id service, with a proxy that only wraps the IBinder; callers
 * transact through its remote field directly.
 */
package com.baidu.haotian.opendevice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 绑定服务的接口及其代理类
 */

public interface IOpenDeviceIdentifierService extends IInterface {

    public abstract static class OpenDeviceIdentifierStub extends Binder implements
            IOpenDeviceIdentifierService {
        /**
         * Set once to 0 in the static block; it is read when the service connects.
         */
        public static final int codeBase;

        static {
            codeBase = 0;
        }

        /**
         * asBinder returns the wrapped binder unchanged.
         */
        public static class OpenDeviceIdentifierProxy implements IOpenDeviceIdentifierService {
            public IBinder remote;

            public OpenDeviceIdentifierProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
