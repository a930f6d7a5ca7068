/*
 * Static bridge that keeps NetManager instances by id and uses them to query promotions with a
 * JSON request. The reply is always a bundle holding a result code, plus the promotions array on
 * success. It also reads and writes a stored on/off flag.
 */
package com.unionpay.mobile.pay.engine.mi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.mobile.pay.net.NetManager;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.utils.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPMiProxy {

	/**
	 * One map shared across the process; getMiPromotion finds the engine through the id in its
	 * params.
	 */
	public static Map<String, NetManager> mPayEngines = new HashMap<String, NetManager>();

	/**
	 * A null id or engine is ignored, so lookups for that id keep whatever engine was registered
	 * before.
	 */
	public static void addPayEngine(String id, NetManager engine) {
		if (mPayEngines == null) {
			mPayEngines = new HashMap<String, NetManager>();
		}

		if (engine == null) {
			return;
		}

		if (id == null) {
			return;
		}
		mPayEngines.put(id, engine);

	}

	public static void removePayEngine(String id) {
		if (mPayEngines != null) {
			mPayEngines.remove(id);
		}
	}

	/**
	 * Result codes: "0101" for null params, "0103" when the registry is null (this overrides the
	 * "0199" set just before), "0102" for an unknown id, and "0104" for an empty reply, unparsable
	 * reply or empty channel code. A channel code of "00" gives "0000". Any other channel code c
	 * gives "00" plus c, so "05" becomes "0005".
	 */
	public static Bundle getMiPromotion(Bundle params) {
		String resultCode = "";
		Bundle result = new Bundle();

		if (mPayEngines != null && params != null) {
			String id = params.getString(UPMiConstant.KEY_ID);
			NetManager engine = mPayEngines.get(id);
			if (engine != null) {
				String requestData = "";
				try {

					JSONObject request = new JSONObject();
					request.put("v", "mi");
					request.put("cmd", "promotion");
					JSONObject paramsObj = new JSONObject();
					request.put("params", paramsObj);
					paramsObj.put("carrier_tp", "25");
					boolean isQRCard = "true"
							.equalsIgnoreCase(params
									.getString(UPMiConstant.KEY_IS_QR_CARD));
					// An isQRCard value of "true" in any letter case sends tokenTp 2; any other
					// value, or none, sends 1.
					paramsObj.put("tokenTp", isQRCard ? "2" : "1");
					paramsObj.put("pan",
							params.getString(UPMiConstant.KEY_MPAN));
					requestData = request.toString();
				} catch (Exception e) {
				}
				String log = "getMiPromotion request:" + requestData;

				// The call blocks until sendMessage returns, so its cost falls on the caller's
				// thread.
				String resp = engine.sendMessage(requestData);
				log = "getMiPromotion response:" + resp;
				if (resp == null || resp.length() == 0) {
					resultCode = UPMiConstant.RESULT_CODE_UPPAY
							+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_04;
				} else {
					try {
						JSONObject jsonResp = new JSONObject(resp);
						String channelResultCode = JsonUtils.getJsonString(jsonResp,
								"resp");
						if (channelResultCode
								.equalsIgnoreCase(UPMiConstant.RESULT_CODE_CHANNEL_SUCCESS)) {
							JSONObject jsonParams = JsonUtils.getJsonObject(jsonResp,
									"params");
							jsonParams = JsonUtils.getJsonObject(jsonParams,
									"promotion");
							JSONArray promArray = null;
							if (JsonUtils.hasKey(jsonParams,
									"options")) {
								try {
									promArray = jsonParams
											.getJSONArray("options");
								} catch (Exception e) {
									log = JsonUtils.class.toString()
											+ " get options failed!!";
								}
							}
							// Missing or unreadable options still count as success and are
							// returned as an empty array, "[]".
							if (promArray == null) {
								promArray = new JSONArray();
							}
							result.putString(UPMiConstant.KEY_PROMOTIONS,
									promArray.toString());
							resultCode = "0000";
						} else {
							if (!TextUtils.isEmpty(channelResultCode)) {
								resultCode = UPMiConstant.RESULT_CODE_CHANNEL
										+ channelResultCode;
							} else {
								resultCode = UPMiConstant.RESULT_CODE_UPPAY
										+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_04;
							}
						}
					} catch (Exception e) {
						resultCode = UPMiConstant.RESULT_CODE_UPPAY
								+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_04;
					}
				}
			} else {
				resultCode = UPMiConstant.RESULT_CODE_UPPAY
						+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_02;
			}
		} else {
			if (params == null) {
				resultCode = UPMiConstant.RESULT_CODE_UPPAY
						+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_01;
			} else {
				resultCode = UPMiConstant.RESULT_CODE_UPPAY
						+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_99;
			}
			if (mPayEngines == null) {
				resultCode = UPMiConstant.RESULT_CODE_UPPAY
						+ UPMiConstant.RESULT_CODE_UPPAY_ERROR_03;
			}
		}
		result.putString(UPMiConstant.KEY_RESULT_CODE, resultCode);
		return result;
	}

	public static boolean isSensorsDataOn(Context context) {
		// Only a stored value of exactly "1" counts as on; a missing value counts as off.
		return "1".equals(SecurePrefs.getSecureValue(context,
				"tsm_shence_data_flag"));
	}

	public static void saveSensorsDataFlag(Context context, boolean show) {
		SecurePrefs.putSecureValue(context, "tsm_shence_data_flag",
				show ? "1" : "0");
	}
}
