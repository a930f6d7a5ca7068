/*
 * Reads an id from a bound remote service. init binds with a connection that fills the shared
 * holder once the service connects. getId then performs one binder transaction, caches the
 * returned string in the holder, and serves that cached value afterwards. getId must follow init,
 * because holder is null until then.
 */
package com.baidu.haotian.opendevice;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;

/**
 * 服务绑定，获取到oaid
 */

public class OpenDeviceIdProvider implements IdInitializer {

    public ConnectionHolder holder;

    @Override
    public void init(Context context, IdCallback callback) {
        ConnectionHolder connectionHolder = new ConnectionHolder(context);
        this.holder = connectionHolder;
        connectionHolder.connection = new OpenDeviceServiceConnection(connectionHolder);
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        Context context2 = connectionHolder.context;
        // Flag 1 is Context.BIND_AUTO_CREATE. The service arrives asynchronously through the
        // connection callback, not here.
        context2.bindService(intent, connectionHolder.connection, 1);
    }

    @Override
    public String getId() {
        ConnectionHolder holder = this.holder;
        holder.getClass();
        try {
            // A non-empty cached id is returned without any binder call.
            if (!TextUtils.isEmpty(holder.cachedId)) {
                return holder.cachedId;
            }
            IOpenDeviceIdentifierService service = holder.service;
            if (service != null) {
                IOpenDeviceIdentifierService.OpenDeviceIdentifierStub.OpenDeviceIdentifierProxy proxy =
                        (IOpenDeviceIdentifierService.OpenDeviceIdentifierStub.OpenDeviceIdentifierProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    // 调用远程服务的第一个接口读取 id
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Transaction code 1 with flags 0 is a blocking two-way call; the reply must
                    // be checked with readException before the string is read.
                    proxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // A null or empty reply is stored too, so the next call will transact again.
                holder.cachedId = id;
            }
        } catch (Throwable th) {
        }
        // Returns null if the service has not connected yet, or if an error happened before
        // anything was cached.
        return holder.cachedId;
    }
}
