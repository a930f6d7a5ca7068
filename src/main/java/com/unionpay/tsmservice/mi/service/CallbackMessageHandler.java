/*
 * Delivers one queued result to the callback it was registered for, on the Handler's thread, and
 * then drops that registration. msg.what picks the callback table through getCallbackMap, msg.obj
 * holds the host package and callback key written by sendResult, and msg.getData() is the payload
 * passed to dispatchCallback.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.tsmservice.mi.mini.ITsmCallback;

import java.util.HashMap;

class CallbackMessageHandler implements Handler.Callback {
    /**
     * manager
     */
    final PayStatusDispatcher manager;

    /**
     * 构造方法
     * 
     * @param manager
     */
    CallbackMessageHandler(PayStatusDispatcher manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = (Bundle) msg.obj;
        // Only what == 1 has a table. getCallbackMap returns null for any other id, so senders
        // must use 1.
        HashMap<String, ITsmCallback> callbackMap = manager.getCallbackMap(msg.what).get(
                bundle.getString("hostPackageName"));
        if (callbackMap != null) {
            manager.dispatchCallback(callbackMap.get(bundle.getString("callback")), msg.getData());
            // Each callback is answered once. Its entry is removed after dispatch, and the host
            // entry goes when the table empties.
            callbackMap.remove(bundle.getString("callback"));
            if (callbackMap.size() == 0) {
                manager.getCallbackMap(msg.what).remove(bundle.getString("hostPackageName"));
            }
        } else {
            return false;
        }
        return true;
    }
}
