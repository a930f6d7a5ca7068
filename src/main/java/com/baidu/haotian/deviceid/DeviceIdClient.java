/*
 * Plain mutable holder: the id source sets the connection, and DeviceIdConnection sets or clears
 * service as the binding changes.
 */
package com.baidu.haotian.deviceid;

import android.content.Context;
import android.content.ServiceConnection;

public class DeviceIdClient {

    public Context context = null;
    public ServiceConnection connection = null;
    public IDeviceIdService service = null;

    public DeviceIdClient(Context context) {
        this.context = context;
    }
}
