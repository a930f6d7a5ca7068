/*
 * Receives the binding result for OpenDeviceIdProvider and stores the service in the shared
 * ConnectionHolder. On connect it uses the binder's local interface when one of the right type
 * exists, and otherwise wraps the binder in the proxy. On disconnect it clears the service but
 * keeps the cached id.
 */
package com.baidu.haotian.opendevice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 服务回调，当服务bind成功后的回调
 */

public class OpenDeviceServiceConnection implements ServiceConnection {

    public final ConnectionHolder holder;

    public OpenDeviceServiceConnection(ConnectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        IOpenDeviceIdentifierService openDeviceIdentifierService;
        ConnectionHolder holder = this.holder;
        int codeBase = IOpenDeviceIdentifierService.OpenDeviceIdentifierStub.codeBase;
        // A null binder clears the holder's service, so getId returns only the cached id.
        if (service == null) {
            openDeviceIdentifierService = null;
        } else {
            IInterface queryLocalInterface = service.queryLocalInterface(
                    "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // A local interface exists only when the service runs in the same process; a remote
            // binder gets wrapped in the proxy that getId expects.
            if (queryLocalInterface == null || !(queryLocalInterface
                    instanceof IOpenDeviceIdentifierService)) {
                openDeviceIdentifierService = new IOpenDeviceIdentifierService.OpenDeviceIdentifierStub
                        .OpenDeviceIdentifierProxy(service);
            } else {
                openDeviceIdentifierService = (IOpenDeviceIdentifierService) queryLocalInterface;
            }
        }
        // From here on getId can transact; before this point it sees a null service.
        holder.service = openDeviceIdentifierService;
        this.holder.getClass();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The cached id survives disconnection, so getId keeps returning it.
        this.holder.service = null;
    }
}
