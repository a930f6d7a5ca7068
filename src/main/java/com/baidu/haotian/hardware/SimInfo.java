/*
 * Builds an insertion-ordered map from the active subscriptions; a null list gives an empty map.
 */
package com.baidu.haotian.hardware;

import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.baidu.haotian.device2.SubscriptionInfos;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Slot index to carrier name of each active subscription.
 */
public class SimInfo {
    public static Map<String, String> collect(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        List<SubscriptionInfo> subscriptions = SubscriptionInfos.getActiveSubscriptions(context);
        if (subscriptions != null) {
            for (SubscriptionInfo info : subscriptions) {
                // Two subscriptions in the same slot leave only the later carrier name; a null
                // carrier name becomes the text "null".
                map.put(String.valueOf(info.getSimSlotIndex()), String.valueOf(info.getCarrierName()));
            }
        }
        return map;
    }
}
