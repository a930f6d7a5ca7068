/*
 * Binds to a device-id system service during init and later reads the id through the service
 * object that DeviceIdConnection stores. init returns without waiting for the connection and never
 * calls the callback, so getId returns null until binding completes. A non-empty id is cached; a
 * null or empty result is retried on the next call.
 */
package com.baidu.haotian.deviceid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;

public class SamsungIdSource implements IdInitializer {

    public DeviceIdClient client = null;
    public String cachedId;

    @Override
    public void init(Context context, IdCallback idCallback) {
        try {
            client = new DeviceIdClient(context);
            client.connection = new DeviceIdConnection(client);
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            // The boolean result is ignored and any exception is swallowed, so a service that is
            // absent only shows up as getId returning null.
            client.context.bindService(intent, client.connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable th) {
        }
    }

    @Override
    public String getId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        IDeviceIdService service = client.service;
        String id = null;
        if (service != null) {
            // The connected service is always held as a proxy.
            IDeviceIdService.Stub.Proxy proxy = (IDeviceIdService.Stub.Proxy) service;
            try {
                id = proxy.getId();
            } catch (Throwable th) {
            }
        }
        cachedId = id;
        return id;
    }
}
