/*
 * Sends analytics events through the SensorsDataAPI shared instance, but only while both static
 * switches isEnabled and isDebug are true; otherwise every method returns without doing anything.
 * The key/value and array overloads of trackEvent build a JSONObject of properties and hand it to
 * trackEventJson, which makes the actual track call. trackTimerEvent instead ends the timer for
 * the event named AnPayDur, with the given id as its event_id property. Failures inside the
 * tracking calls are printed and swallowed, so callers never see an exception.
 */
package com.unionpay.mobile.pay.utils;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.unionpay.mobile.android.nocard.utils.IJniInterface;

import org.json.JSONObject;

public class AnalyticsUtils {
    /**
     * Both URLs are read once from IJniInterface, when the class is initialized.
     */
    public static final String sensorsServerUrl = IJniInterface.getShenceServerUrl();
    public static final String sensorsConfigUrl = IJniInterface.getShenceConfigUrl();

    /**
     * Mutable global switches read by every method, so changing them affects all later calls.
     */
    public static boolean isEnabled = true;
    public static boolean isDebug = false;

    public static final String[] eventLabelKeys = new String[]{"event_id", "event_label"};
    public static final String[] paymentDetailKeys = new String[]{"event_id", "paymentDetail"};

    /**
     * Nothing is sent for a null or empty txnId.
     */
    public static void trackTimerEvent(String txnId) {
        if (!isEnabled) {
            return;
        }
        if (isDebug) {
            try {
                if (!TextUtils.isEmpty(txnId)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event_id", txnId);
                    if (isEnabled && isDebug) {
                        try {
                            String eventStr = "eventName: AnPayDur, properties: " + jsonObject;
                            SensorsDataAPI.sharedInstance().trackTimerEnd("AnPayDur", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackEvent(String event, String key, String value) {
        if (!isEnabled) {
            return;
        }
        if (isDebug) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackEventJson(event, jsonObject);
        }
    }

    /**
     * Nothing is sent for an empty event name or null properties.
     */
    public static void trackEventJson(String event, JSONObject kvp) {
        if (!isEnabled) {
            return;
        }
        if (isDebug) {
            String eventStr = "eventName: " + event + ", properties: " + kvp;
            try {
                if (!TextUtils.isEmpty(event) && kvp != null) {
                    SensorsDataAPI.sharedInstance().track(event, kvp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackEvent(String event, String[] keys, String[] values) {
        if (!isEnabled) {
            return;
        }
        if (isDebug) {
            JSONObject jsonObject = new JSONObject();
            if (keys != null && values != null) {
                try {
                    // On a length mismatch or more than ten keys, the exception is caught right
                    // away and the event is still tracked, just with no properties; for example,
                    // two keys and three values give an empty object.
                    if (keys.length != values.length || keys.length > 10) {
                        throw new IllegalArgumentException();
                    }
                    for (int i = 0; i < keys.length; i++) {
                        jsonObject.put(keys[i], values[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            trackEventJson(event, jsonObject);
        }
    }
}
