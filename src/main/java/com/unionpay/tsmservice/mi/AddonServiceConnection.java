/*
 * Writes bind and unbind events from the Android service into the shared addon state, setting
 * serviceConnected and the tsmService proxy. It then posts message 0 or 1 to the addon's handler,
 * where AddonMessageHandler turns them into the connected or disconnected callbacks.
 */
package com.unionpay.tsmservice.mi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AddonServiceConnection implements ServiceConnection {
    final UPTsmAddon addon;

    AddonServiceConnection(UPTsmAddon addon) {
        this.addon = addon;
    }

    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.addon.serviceConnected = true;
        // Wraps the raw binder in the ITsmService proxy that the addon's calls go through.
        this.addon.tsmService = ITsmService.Stub.asInterface(iBinder);
        // The fields are set before the message is posted, so the callback it triggers reads the
        // new state.
        this.addon.handler.sendEmptyMessage(0);
    }

    public synchronized void onServiceDisconnected(ComponentName componentName) {
        this.addon.serviceConnected = false;
        this.addon.tsmService = null;
        this.addon.handler.sendEmptyMessage(1);
    }
}
