/*
 * Mutable holder, shared by OaidProvider and DeviceidConnection, for the context, the binding and
 * the connected service.
 */
package com.baidu.haotian.zui;

import android.content.Context;
import android.content.ServiceConnection;

public class DeviceidSession {
    public ServiceConnection connection;
    public Context context = null;
    public DeviceidInterface service;

    public DeviceidSession(Context context) {
        this.context = context;
    }

}
