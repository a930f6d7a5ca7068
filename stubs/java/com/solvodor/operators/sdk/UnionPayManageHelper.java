/*
 * Stand-in for the carrier number-check SDK (com.solvodor.operators.sdk), a carrier sign-in service that
 * is not rebuilt. It answers on its own thread, as the SDK does: the number in the request is checked
 * against the line number of the device's SIM (TelephonyManager). The request is the JSON the app builds
 * (fields "phone" and "pkg"); an unreadable request or a device without a line number fails, and a
 * device in airplane mode gets no answer at all.
 */
package com.solvodor.operators.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayManageHelper {
    private static UnionPayManageHelper instance;
    private final Context context;

    private UnionPayManageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UnionPayManageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnionPayManageHelper(context);
        }
        return instance;
    }

    public void localPhoneNumberAuth(final String request, final GetTokenCallback callback) {
        new Thread(() -> answer(request, callback), "operators-sdk").start();
    }

    @SuppressLint("MissingPermission")
    private void answer(String request, GetTokenCallback callback) {
        if (android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            // no network: the carrier never answers
            return;
        }
        try {
            String phone = new JSONObject(request).getString("phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm == null ? null : tm.getLine1Number();
            if (line == null || line.isEmpty()) {
                callback.onFailed(result("103", "no SIM line number", null));
                return;
            }
            boolean match = line.replaceAll("^\\+?86", "").equals(phone.replaceAll("^\\+?86", ""));
            JSONObject data = new JSONObject();
            data.put("isVerify", match ? "1" : "0");
            data.put("verifyMsg", match ? "number matches the SIM" : "number differs from the SIM");
            callback.onSuccess(result("000", "success", data));
        } catch (JSONException e) {
            callback.onFailed(result("102", "bad request: " + e.getMessage(), null));
        }
    }

    private static String result(String code, String msg, JSONObject data) {
        try {
            JSONObject o = new JSONObject();
            o.put("respCode", code);
            o.put("respMsg", msg);
            if (data != null) {
                o.put("data", data);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
