/*
 * Static entry point for analytics events. initialize reads an on/off switch once and, when it is
 * on, sets up the shared analytics SDK instance and a wallet-version super property. The
 * convenience methods funnel into trackCustom, which stamps a cplc property and prefixes the event
 * name, and then into trackEvent. trackEvent checks the switch before sending. The switch is a
 * static field shared by every caller, so events sent before initialize, or after it read false,
 * are dropped.
 */
package com.unionpay.tsm.sensors;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.unionpay.mobile.pay.engine.mi.UPMiProxy;
import com.unionpay.tsm.sensors.data.SensorsConfig;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.UPTsmUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {
    /**
     * Written only by initialize and false until then; trackEvent checks it before each send.
     */
    private static boolean sensorsEnabled = false;

    public static void registerWalletVersion(Context context) {
        try {
            JSONObject properties = new JSONObject();
            String versionName = UPTsmUtils.getVersionNameForPackage(context, "com.miui.tsmclient");
            // A null or empty version of the fixed package becomes an empty string, so the
            // property is still registered.
            properties.put("wallet_version", TextUtils.isEmpty(versionName) ? "" : versionName);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initialize(Context context, boolean isOpenStrictMode) {
        try {
            // If this call throws, the catch leaves the flag at its previous value.
            sensorsEnabled = UPMiProxy.isSensorsDataOn(context);
            if (sensorsEnabled) {
                SensorsDataAPI.sharedInstance(context.getApplicationContext(), SensorsConfig.serverUrl, SensorsConfig.configureUrl, SensorsDataAPI.DebugMode.DEBUG_OFF/* 关掉调试模式 */).enableLog(isOpenStrictMode);
                registerWalletVersion(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void track2(String eventName) {
        trackPair(eventName, null, null);
    }

    public static void trackPair(String eventName, Object key, Object value) {
        trackTwoPairs(eventName, key, value, null, null);
    }

    public static void trackTwoPairs(String eventName, Object key1, Object value1, Object key2, Object value2) {
        JSONObject properties = new JSONObject();
        try {
            if (key1 != null) {
                // A null key skips the pair, a null value is sent as an empty string, and other
                // values are stringified, so 3 becomes "3".
                String value = value1 == null ? "" : value1.toString();
                properties.put(key1.toString(), value);
            }

            if (key2 != null) {
                String value = value2 == null ? "" : value2.toString();
                // If key2 equals key1 as a string, this put replaces the first value.
                properties.put(key2.toString(), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackCustom(eventName, properties);
    }

    public static void trackMessage(String eventName, String message) {
        trackPair(eventName, "msg", message);
    }


    public static void trackEvent(String eventName, JSONObject property) {
        try {
            if (sensorsEnabled) {
                Logger.debug("SensorDataTrack", "eventName:" + eventName + "|property:" + (property == null ? "" : property.toString()));
                SensorsDataAPI.sharedInstance().track(eventName, property);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCustom(String eventName, JSONObject properties) {

        if (properties == null) {
            properties = new JSONObject();
        }

        try {
            // This is put after the caller's properties, so any caller "cplc" entry is
            // overwritten; a non-null properties object is changed in place.
            properties.put("cplc", DeviceInfo.getCustomInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        StringBuilder sb = new StringBuilder();
        // An event named "bind" is sent as "TsmDevCustom_bind".
        sb.append("TsmDevCustom").append("_").append(eventName);

        trackEvent(sb.toString(), properties);
    }
}
