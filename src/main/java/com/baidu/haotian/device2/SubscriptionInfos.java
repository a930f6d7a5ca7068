/*
 * Returns the active subscription list, or null in every other case. A query happens only on API
 * levels 22 through 29 (from LOLLIPOP_MR1 up to, but not including, R), with feature gate 23 on
 * and READ_PHONE_STATE held. SubscriptionHelper.getInstance runs first, and
 * SubscriptionHelper.appContext is then used for the gate, the system service and the permission
 * check. Any exception is swallowed and leaves null.
 */
package com.baidu.haotian.device2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.baidu.haotian.device3.SubscriptionHelper;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.env.PermissionChecker;

import java.util.List;

public class SubscriptionInfos {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<SubscriptionInfo> getActiveSubscriptions(Context context) {
        boolean featureGranted;
        boolean checkSucceeded;
        List<SubscriptionInfo> subscriptions = null;
        SubscriptionHelper.getInstance(context);

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.R) {
                featureGranted = FeatureGate.isFeatureEnabled(SubscriptionHelper.appContext, 23);
                if (featureGranted && sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) SubscriptionHelper.appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    checkSucceeded = PermissionChecker.hasPermissions(SubscriptionHelper.appContext, new String[]{"android.permission.READ_PHONE_STATE"});
                    if (checkSucceeded) subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                }
            }
        } catch (Throwable e) {
        }
        return subscriptions;
    }
}
