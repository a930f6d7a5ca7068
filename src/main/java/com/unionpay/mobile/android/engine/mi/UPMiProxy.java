/*
 * Keeps a static map of NetClient engines keyed by a callback id and uses a registered engine to
 * request a card's promotions from the server. The outcome is returned in a Bundle that carries a
 * four-character result code. Callers register with addPayEngine before getMiPromotion and drop
 * the entry with removePayEngine. Separately, it stores and reads a sensors-data flag in
 * preferences as "1" or "0".
 */
package com.unionpay.mobile.android.engine.mi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.android.net.NetClient;
import com.unionpay.mobile.android.utils.JsonUtils;
import com.unionpay.mobile.android.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPMiProxy {

	/**
	 * Public and mutable, so it can be replaced or set to null from outside; every method checks
	 * it for null first.
	 */
	public static Map<String, NetClient> mPayEngines = new HashMap<String, NetClient>();

    /**
     * 添加到map，以供后期操作: 查询optional promotions
     */
    public static void addPayEngine(String callbackKey, NetClient payEngine) {
        if (mPayEngines == null) {
            mPayEngines = new HashMap<String, NetClient>();
        }
        // A null key or engine is ignored, and a repeated key replaces the earlier engine.
        if (payEngine != null && callbackKey != null) {
            mPayEngines.put(callbackKey, payEngine);
        }
    }

    /**
     * 获取促销活动信息
     */
    public static Bundle getMiPromotion(Bundle params) {
        String resultCode = "";
        Bundle result = new Bundle();

        if (mPayEngines != null && params != null) {
            String callbackKey = params.getString(UPMiConstant.KEY_ID);
            NetClient payEngine = mPayEngines.get(callbackKey);
            if (payEngine != null) {
                String isQRCard = params.getString(UPMiConstant.KEY_IS_QR_CARD);
                // The type is "2" only when isQRCard equals "true", ignoring case; a missing value
                // or any other value gives "1".
                String tokenType = "2";
                if (!"true".equalsIgnoreCase(isQRCard)) {
                    tokenType = "1";
                }
                String pan = params.getString(UPMiConstant.KEY_MPAN);
                String sendString = "";
                try {
                    // Builds
                    // {"v":"mi","cmd":"promotion","params":{"carrier_tp":"25","tokenTp":..,"pan":..}}.
                    // If building fails, sendString stays empty and is still sent.
                    JSONObject firstLevels = new JSONObject();
                    firstLevels.put("v", "mi");
                    firstLevels.put("cmd", "promotion");
                    JSONObject secondLevels = new JSONObject();
                    firstLevels.put("params", secondLevels);
                    secondLevels.put("carrier_tp", "25");
                    secondLevels.put("tokenTp", tokenType);
                    secondLevels.put("pan", pan);
                    sendString = firstLevels.toString();
                } catch (Exception e) { }
                String recvString = payEngine.sendRequest(sendString);
                // A null or empty reply maps to "0104".
                if (recvString == null || recvString.length() == 0) {
                    resultCode = "0104";
                } else {
                    try {
                        JSONObject rootJsonObject = new JSONObject(recvString);
                        String resp = JsonUtils.getString(rootJsonObject,
                                "resp");
                        if (resp.equalsIgnoreCase(UPMiConstant.RESULT_CODE_CHANNEL_SUCCESS)) {
                            JSONObject jsonObjectParams = JsonUtils.getJSONObject(
                                    rootJsonObject, "params");
                            JSONObject jsonObjectPromotion = JsonUtils.getJSONObject(
                                    jsonObjectParams, "promotion");
                            JSONArray appExts = null;
                            if (JsonUtils.has(jsonObjectPromotion,
                                    "options")) {
                                try {
                                    appExts = jsonObjectPromotion
                                            .getJSONArray("options");
                                } catch (Exception e) {
                                }
                            }
                            // A missing or unreadable options entry becomes an empty array, so a
                            // "0000" result always carries a promotions string, at least "[]".
                            if (appExts == null) {
                                appExts = new JSONArray();
                            }
                            // promotion
                            result.putString(UPMiConstant.KEY_PROMOTIONS, appExts.toString());
                            resultCode = "0000";

                        } else {
                            if (!TextUtils.isEmpty(resp)) {
                                // For example, a resp of "05" yields "0005".
                                resultCode = UPMiConstant.RESULT_CODE_CHANNEL + resp;
                            } else {
                                resultCode = "0104";
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while parsing the reply also maps to "0104".
                        resultCode = "0104";
                    }
                }
            } else {
                // No engine is registered under the given id.
                resultCode = "0102";
            }
        } else {
            // The null map is checked last, so it overrides: with a null map, null params give
            // "0103", not "0101".
            if (params == null) {
                resultCode = "0101";
            } else {
                resultCode = "0199";
            }
            if (mPayEngines == null) {
                resultCode = "0103";
            }
        }

        // Every branch assigns resultCode, so the Bundle always holds KEY_RESULT_CODE; promotions
        // are present only on "0000".
        result.putString(UPMiConstant.KEY_RESULT_CODE, resultCode);
        return result;
    }


    /**
     * Removing an id that is not registered leaves the map unchanged.
     */
    public static void removePayEngine(String  callbackKey) {
        if (mPayEngines != null) {
            mPayEngines.remove(callbackKey);
        }
    }

    /*
     * 保存神策数据开关请求标记
     */
    public static void saveSensorsDataFlag(Context context, boolean bSendFlag) {
        // 保存发送flag标记
        PrefUtils.saveString(context, "tsm_shence_data_flag", bSendFlag ? "1"
                : "0");
    }

    /*
     * 获取神策数据开关请求标记
     */
    public static boolean isSensorsDataOn(Context context) {
        String sendFlag = PrefUtils.getString(context,
                "tsm_shence_data_flag");
        // Only the exact string "1" counts as on; an absent value or any other value reads as off.
        if ("1".equals(sendFlag)) {
            return true;
        }
        return false;
    }
}
