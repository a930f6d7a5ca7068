/*
 * A PluginCall that counts active SIM subscriptions through SubscriptionManager, using
 * SubscriptionHelper's static context. The count is read only on API 22 or higher with
 * READ_PHONE_STATE granted. Otherwise, or on any throwable, the result is 0, so 0 does not tell
 * "no active SIM" apart from "not allowed".
 */
package com.baidu.haotian.device3;

import android.os.Build;
import android.telephony.SubscriptionManager;
import com.baidu.haotian.env.PermissionChecker;
import com.baidu.haotian.invoke.PluginCall;

public class SubscriptionCountProvider implements PluginCall {
    public final SubscriptionHelper helper;

    public SubscriptionCountProvider(SubscriptionHelper helper) {
        this.helper = helper;
    }

    @Override
    public Object call(String methodName, Object[] args) {
        int activeCount;
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                // The manager is fetched before the permission check. If it is null, the failure
                // happens only at use and is caught.
                SubscriptionManager subscriptionManager = (SubscriptionManager) SubscriptionHelper.appContext
                        .getSystemService("telephony_subscription_service");
                if (PermissionChecker.hasPermissions(SubscriptionHelper.appContext,
                        new String[]{"android.permission.READ_PHONE_STATE"})) {
                    activeCount = subscriptionManager.getActiveSubscriptionInfoCount();
                } else {
                    activeCount = 0;
                }
            } else {
                activeCount = 0;
            }
        } catch (Throwable ignored) {
            activeCount = 0;
        }
        return activeCount;
    }
}
