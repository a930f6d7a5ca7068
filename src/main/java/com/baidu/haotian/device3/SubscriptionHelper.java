/*
 * A singleton whose first construction stores a Context that SubscriptionCountProvider reads. It
 * also holds a field for that provider.
 */
package com.baidu.haotian.device3;

import android.content.Context;
import com.baidu.haotian.invoke.PluginCall;

public class SubscriptionHelper {
    public static volatile SubscriptionHelper instance;
    public static Context appContext;

    public PluginCall<Integer> subscriptionCountProvider;

    public SubscriptionHelper(Context context) {
        appContext = context;
    }

    /**
     * Only the call that finds no instance sets appContext; later arguments are ignored.
     */
    public static SubscriptionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscriptionHelper.class) {
                instance = new SubscriptionHelper(context);
            }
        }
        return instance;
    }
}
