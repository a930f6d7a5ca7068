/*
 * Bridges Android service binding to DeviceIdClient. On connect it stores an IDeviceIdService
 * built from the binder into the client's service field, and on disconnect it clears that field.
 * Readers of client.service therefore see null until the bind completes and again after the
 * service process dies.
 */
package com.baidu.haotian.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public class DeviceIdConnection implements ServiceConnection {

    public final DeviceIdClient client;

    public DeviceIdConnection(DeviceIdClient deviceIdClient) {
        client = deviceIdClient;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
        DeviceIdClient deviceIdClient = client;
        int flags = IDeviceIdService.Stub.NO_FLAGS;
        IDeviceIdService service;
        // A null binder clears the service, just as a disconnect does.
        if (serviceBinder == null) {
            service = null;
        } else {
            // Use the in-process service if there is one, else talk to the binder through a proxy.
            IInterface localInterface = serviceBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            // queryLocalInterface returns null for a binder from another process, so a remote
            // service gets the Proxy branch.
            service = localInterface != null && localInterface instanceof IDeviceIdService
                    ? (IDeviceIdService) localInterface
                    : new IDeviceIdService.Stub.Proxy(serviceBinder);
        }
        deviceIdClient.service = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        client.service = null;
    }
}
