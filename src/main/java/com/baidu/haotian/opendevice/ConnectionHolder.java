/*
 * Mutable state shared by OpenDeviceIdProvider and OpenDeviceServiceConnection: the binding
 * context, the connected service and the last id read.
 */
package com.baidu.haotian.opendevice;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * 存放绑定服务信息。
 */

public class ConnectionHolder {
    public Context context = null;
    public String cachedId;
    public IOpenDeviceIdentifierService service;
    public ServiceConnection connection;


    public ConnectionHolder(Context context) {
        this.context = context;
    }
}
