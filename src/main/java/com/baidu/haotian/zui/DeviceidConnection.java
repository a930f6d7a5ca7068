/*
 * Stores the bound service's interface into a shared DeviceidSession, which OaidProvider reads
 * when asked for an id. On connect, it reuses a same-process DeviceidInterface when the binder
 * offers one for the service descriptor; otherwise it wraps the binder in a Proxy. On disconnect,
 * it clears the session's service so later lookups return null.
 */
package com.baidu.haotian.zui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public class DeviceidConnection implements ServiceConnection {
    public final DeviceidSession session;

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.session.service = null;
    }

    public DeviceidConnection(DeviceidSession deviceidSession) {
        this.session = deviceidSession;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DeviceidSession deviceidSession = this.session;
        int flags = DeviceidInterface.Stub.flags;
        DeviceidInterface deviceidInterface;
        // A null binder also sets the session's service to null rather than leaving an earlier one
        // in place.
        if (iBinder == null) {
            deviceidInterface = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceidInterface)) {
                deviceidInterface = new DeviceidInterface.Stub.Proxy(iBinder);
            } else {
                deviceidInterface = (DeviceidInterface) queryLocalInterface;
            }
        }
        deviceidSession.service = deviceidInterface;
    }

}
