/*
 * Passes messages posted by the service connection to the addon on the handler's thread: what 0
 * runs handleServiceConnected and what 1 runs handleServiceDisconnected.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

class AddonMessageHandler implements Handler.Callback {
    final UPTsmAddon addon;

    AddonMessageHandler(UPTsmAddon addon) {
        this.addon = addon;
    }

    public synchronized boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.addon.handleServiceConnected();
                return true;
            case 1:
                this.addon.handleServiceDisconnected();
                return true;
            default:
                break;
        }

        // Any other code returns false, so the Handler falls back to its own handleMessage.
        return false;
    }
}
