/*
 * Gets an id from a device-id service: init binds to the service asynchronously, and getId queries
 * the connected binder and caches the first non-empty answer. getId returns null until
 * DeviceidConnection has set the session's service, so init must run first and callers may need to
 * retry.
 */
package com.baidu.haotian.zui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haotian.oaid.IdCallback;
import com.baidu.haotian.oaid.IdInitializer;

public class OaidProvider implements IdInitializer {
    public String id;
    public DeviceidSession session;

    @Override
    public void init(Context context, IdCallback callback) {
        this.session = new DeviceidSession(context);
        try {
            this.session.connection = new DeviceidConnection(this.session);
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            DeviceidSession current = this.session;
            // Flag 1 is BIND_AUTO_CREATE. The connection arrives later through
            // DeviceidConnection's callback, and a failure to bind is ignored.
            current.context.bindService(intent, current.connection, 1);
        } catch (Throwable e) {
        }
    }

    private String retrieveId() {
        DeviceidInterface service = this.session.service;
        if (service == null) {
            return null;
        }
        DeviceidInterface.Stub.Proxy proxy = (DeviceidInterface.Stub.Proxy) service;
        try {
            return proxy.getId();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String getId() {
        // Null or empty results are not cached, so each call queries the service again until it
        // answers with a value.
        if (!TextUtils.isEmpty(this.id)) {
            return this.id;
        }
        this.id = retrieveId();
        return this.id;
    }
}
