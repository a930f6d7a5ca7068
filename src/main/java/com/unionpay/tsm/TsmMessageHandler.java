/*
 * Turns Handler messages into AppEventListener callbacks: what 1 to 4 selects onAppAid,
 * onAppState, onAppResponse or onAppInfo, arg1 becomes the type argument and the strings come from
 * the message's Bundle. Each call goes to every listener in the requester's pendingTasks list, and
 * message 2 also stores arg2 in the requester's sessionState.
 */
package com.unionpay.tsm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TsmMessageHandler implements Handler.Callback {
    final UPTsmBaseRequester client;

    TsmMessageHandler(UPTsmBaseRequester client) {
        this.client = client;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data;
        String tsmAppId;
        String appName;
        String content;
        String error;
        ArrayList<AppEventListener> listeners;
        switch (msg.what) {
            case 1:
                data = msg.getData();
                tsmAppId = data.getString("appAid");
                listeners = client.pendingTasks;
                // A null list notifies no one yet still counts as handled; a listener that adds to
                // or removes from the list during its call makes the for-each throw
                // ConcurrentModificationException.
                if (null != listeners) {
                    for (AppEventListener l : listeners) {
                        l.onAppAid(msg.arg1, tsmAppId);
                    }
                }
                return true;
            case 2:
                data = msg.getData();
                tsmAppId = data.getString("appAid");
                appName = data.getString("appName");
                // Setting the state first lets a listener that reads sessionState during
                // onAppState see the new value; for example arg2 of 3 sets value to 3, then each
                // listener gets state 3.
                if (null != client.sessionState) {
                    client.sessionState.value = msg.arg2;
                }
                listeners = client.pendingTasks;
                if (null != listeners) {
                    for (AppEventListener l : listeners) {
                        l.onAppState(msg.arg1, tsmAppId, appName, msg.arg2);
                    }
                }
                return true;
            case 3:
                data = msg.getData();
                tsmAppId = data.getString("appAid");
                appName = data.getString("appName");
                content = data.getString("resp");
                error = data.getString("msg");
                listeners = client.pendingTasks;
                if (null != listeners) {
                    for (AppEventListener l : listeners) {
                        l.onAppResponse(msg.arg1, tsmAppId, appName, content, error);
                    }
                }
                return true;
            case 4:
                data = msg.getData();
                tsmAppId = data.getString("appAid");
                appName = data.getString("appName");
                listeners = client.pendingTasks;
                if (null != listeners) {
                    for (AppEventListener l : listeners) {
                        l.onAppInfo(msg.arg1, tsmAppId, appName);
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }
}
