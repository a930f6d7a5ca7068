/*
 * Runs service requests off the main thread and returns each result as a Bundle. dispatch starts
 * an AsyncTask whose doInBackground switches on the request's result code, builds the Bundle, and
 * often repoints the shared seService field at the addon engine or the TEE provider, by channel.
 * onPostExecute passes the Bundle to a single-thread executor, where ResultDispatcher gives it to
 * the callback from setCallback, so setCallback must come before dispatch. Cases also share the
 * data engine's SE info and the "seId" preference that code 1004 writes and codes 15 and 17 read.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.unionpay.tsm.UPTsmBaseRequester;
import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;
import com.unionpay.tsm.data.param.UPAddonAddCardParam;
import com.unionpay.tsm.data.param.UPAddonCheckUserPhoneNumber;
import com.unionpay.tsm.data.param.UPAddonGetMessageDetailsParam;
import com.unionpay.tsm.data.param.UPAddonGetSeAppListParam;
import com.unionpay.tsm.data.param.UPAddonGetTransDetailsParam;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsm.data.param.UPAddonOnlinePaymentVerifyParam;
import com.unionpay.tsm.data.param.UPAddonPayResultNotifyParam;
import com.unionpay.tsm.data.param.UPAddonPinRequestParam;
import com.unionpay.tsm.data.param.UPAddonPushInitParam;
import com.unionpay.tsm.data.param.UPAddonQueryPromotionParam;
import com.unionpay.tsm.data.param.UPAddonQuerySeIdParam;
import com.unionpay.tsm.data.param.UPEncryptDataParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiAddonEngine;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsm.se.HexUtils;
import com.unionpay.tsm.tee.TeeProvider;
import com.unionpay.tsm.thirdparty.ThirdPartyService;
import com.unionpay.tsm.thirdparty.ThirdPartyServiceProvider;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.SharedPrefs;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.AppResources;
import com.unionpay.tsmservice.mi.utils.AsyncTaskExecutor;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPDataEngine;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnionPayTsmService {
	public interface ResultCallback {
		void onResult(ServiceResult request, Bundle result);
	}

	/**
	 * Static and single-threaded, so results from every instance reach their callbacks one at a
	 * time, in the order the tasks hand them off.
	 */
	private static ExecutorService executor;
	private Context context;
	private ThirdPartyService thirdPartyService;
	private UPDataEngine dataEngine;
	/**
	 * Engine used for most SE calls; request cases and updateSeService replace it, so its value
	 * depends on the last request that set it.
	 */
	private UPTsmBaseRequester seService;
	/**
	 * Package-private so ResultDispatcher can call it; used on both the error path of dispatch and
	 * the normal result path.
	 */
	ResultCallback callback;

	static {
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * Starts with the addon engine so cases that reuse seService have one before any request sets
	 * it.
	 */
	public UnionPayTsmService(Context context) {
		this.context = context;
		dataEngine = UPDataEngine.getInstance(this.context);
		seService = XiaomiAddonEngine.getInstance(this.context);
	}

	/**
	 * Acts only when the data engine is enabled and holds SE info: SE name "07", in any letter
	 * case, reselects the addon engine, and any other name disables the data engine.
	 * ResultDispatcher calls this after a code 1002 check answers "0000".
	 */
	final void updateSeService() {
		UPSeInfo seInfo = dataEngine.getSeInfo();
		if (dataEngine.isEnabled() && seInfo != null) {
			String seName = seInfo.getSeName();
			if ("07".equalsIgnoreCase(seName))
				seService = XiaomiAddonEngine.getInstance(this.context);
			else
				dataEngine.setEnabled(false);
		}
	}

	/**
	 * params go unchanged to doInBackground, which casts params[0] to the type its case expects.
	 * If executeTask throws IOException, the callback gets resp "10001" with an empty msg at once
	 * on the calling thread, not through the executor.
	 */
	public void dispatch(ServiceResult request, Object... params) {
		try {
			AsyncTaskExecutor.executeTask(new RequestTask(request), params);
		} catch (IOException e) {
			e.printStackTrace();
			Bundle result = new Bundle();
			result.putString("resp", "10001");
			result.putString("msg", "");
			try {
				callback.onResult(request, result);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Releases whichever engine is held now, which after a TEE request is the TEE provider, then
	 * the data engine.
	 */
	public void release() {
		if (seService != null) {
			seService.release();
		}
		dataEngine.release();
	}

	/**
	 * doInBackground builds the result on a worker thread; onPostExecute, which AsyncTask runs on
	 * the main thread, moves delivery to the executor.
	 */
	class RequestTask extends AsyncTask<Object, Void, Bundle> {
		// owning service, used by the result dispatcher
		final UnionPayTsmService service = UnionPayTsmService.this;
		/**
		 * Its result code selects the case here and in ResultDispatcher.
		 */
		ServiceResult request;

		public RequestTask(ServiceResult request) {
			this.request = request;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			try {
				// Exceptions from execute, such as a rejected task, are printed and the result is
				// not delivered.
				executor.execute(new ResultDispatcher(this, result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Bundle doInBackground(Object... params) {
			Bundle result = null;
			// Each case reads params[0] as its own param type or as a String, so callers of
			// dispatch must pass the matching argument for the code.
			switch (request.getResultCode()) {
			case 3:
				result = UPTsmBaseRequester.initAddon((UPAddonInitParam) params[0]);
				// Copies the caller's host package name from the init param into the result so it
				// travels back with it.
				result.putString("hostPackageName", ((UPAddonInitParam) params[0]).getHostPacakageName());
				break;
			case 4:
				result = new Bundle();
				UPAddonInfoCompareParam infoParam = new UPAddonInfoCompareParam();
				// invoke_no comes from the request's Bundle payload, defaulting to an empty
				// string.
				infoParam.addExtraData("invoke_no", ((Bundle) request.getPayload()).getString("invoke_no", ""));
				String teeID;
				String seID;
				if (!DeviceInfo.isTeeChannel()) {
					UPSeInfo seInfo = dataEngine.getSeInfo();
					if (seInfo == null) {
						// Without SE info the empty Bundle is returned, with no resp key.
						break;
					}
					seID = seInfo.getSeID();
					// An SE ID is sent only when it has exactly 32 characters and is not all ones;
					// an empty or 31-character ID instead sends an empty alias whose type is the
					// SE name.
					if (TextUtils.isEmpty(seID) || 32 != seID.length() || "11111111111111111111111111111111".equals(seID)) {
						infoParam.setSeIDAlias("");
						infoParam.setSeIDAliasType(seInfo.getSeName());
					} else {
						infoParam.setSeID(seID);
						dataEngine.getSeInfo().setTrustId(seID);
					}
					infoParam.setHostPackageName((String) params[0]);
					// seService is reassigned per request. Case 1005 and the SE-channel path of case 6
					// do not set it and use whichever engine the last request left, for example the
					// TEE provider after a TEE info compare.
					seService = XiaomiAddonEngine.getInstance(context);
					result = seService.infoCompare(infoParam);
				} else {
					// The TEE channel needs the client's trust ID; when it is empty no engine is
					// called.
					teeID = XiaomiTsmClient.getInstance(context).getTrustId();
					if (!TextUtils.isEmpty(teeID)) {
						infoParam.setTeeID(teeID);
						if (dataEngine.getSeInfo() != null) {
							dataEngine.getSeInfo().setTrustId(teeID);
						}
						infoParam.setHostPackageName((String) params[0]);
						seService = TeeProvider.getInstance(context);
						result = seService.infoCompare(infoParam);
					} else {
						result.putString("resp", "0042");
						result.putString("msg", "unknown teeID");
					}
				}
				break;
			case 20:
				// Without the package checked here resp is "10031"; otherwise the result is the
				// addon engine's empty Bundle.
				if (!UPUtils.isAppInstalled(context, "com.miui.tsmclient")) {
					result = new Bundle();
					result.putString("resp", "10031");
					break;
				}
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.emptyBundle();
				break;
			case 12:
				// The TEE channel refuses this request with resp "0004" and a message from the app
				// resources.
				if (DeviceInfo.isTeeChannel()) {
					result = new Bundle();
					result.putString("resp", "0004");
					result.putString("msg", AppResources.getResourceString(R.string.error_not_support_qr_product));
					break;
				}
				if (UPUtils.isAppInstalled(context, "com.miui.tsmclient")) {
					seService = XiaomiAddonEngine.getInstance(context);
					result = seService.blankBundle();
				} else {
					result = new Bundle();
					result.putString("resp", "10031");
				}
				break;
			case 21:
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.pinRequest((UPAddonPinRequestParam) params[0]);
				break;
			case 1003:
				result = new Bundle();
				// Each input entry gives one output entry in the same order: null or empty gives
				// "", a string longer than 245 characters passes unchanged, and any other string
				// is hex-encoded from its default-charset bytes and passed to eDFS, so "ab"
				// reaches eDFS as "6162".
				List<String> data = ((UPEncryptDataParam) params[0]).getData();
				List<String> encryptedData = new ArrayList<String>();
				for (String string : data) {
					if (!TextUtils.isEmpty(string)) {
						if (245 < string.length()) {
							// do not encrypt a long string
						} else {
							// encrypt origin data
							string = IJniInterface.eDFS(HexUtils.bytesToHex(string.getBytes()));
						}
						encryptedData.add(string);
					} else {
						// empty string
						encryptedData.add("");
					}
				}
				// The cast holds because encryptedData was created as an ArrayList.
				result.putStringArrayList("msg", (ArrayList<String>) encryptedData);
				break;
			case 1002:
				result = new Bundle();
				// Looper.prepare throws if the thread already has a Looper, hence the check.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				UPSeInfo seInfo = dataEngine.getSeInfo();
				if (dataEngine.isEnabled() && seInfo != null) {
					String seName = seInfo.getSeName();
					String state = seInfo.getSeState();
					// Passes when the SE name is "07" in any letter case or both name and state
					// are non-empty; otherwise the data engine is disabled and resp is "10017".
					// When the data engine is off or has no SE info the Bundle stays empty, so
					// ResultDispatcher does not refresh the engine.
					if ("07".equalsIgnoreCase(seName)
							|| (!TextUtils.isEmpty(seName) && !TextUtils.isEmpty(state))) {
						result.putString("resp", "0000");
						result.putString("hostPackageName", (String) params[0]);
					} else {
						dataEngine.setEnabled(false);
						result.putString("resp", "10017");
					}
				}
				break;
			case 1007:
				// Set on the first 1006 or 1007 request and reused after that.
				if (thirdPartyService == null) {
					thirdPartyService = ThirdPartyServiceProvider.INSTANCE;
				}
				result = thirdPartyService.queryPromotion((UPAddonQueryPromotionParam) params[0]);
				break;
			case 1006:
				if (thirdPartyService == null) {
					thirdPartyService = ThirdPartyServiceProvider.INSTANCE;
				}
				result = thirdPartyService.checkUserPhoneNumber(context, (UPAddonCheckUserPhoneNumber) params[0]);
				break;
			case 1005: {
				if (DeviceInfo.isTeeChannel()) {
					result = new Bundle();
					result.putString("resp", "0004");
					result.putString("msg", AppResources.getResourceString(R.string.error_not_support_qr_product));
				} else {
					// The CPLC from the client serves as the SE ID alias; params[0] is the
					// invoke_no string.
					teeID = XiaomiTsmClient.getInstance(context).getCplc();
					UPAddonQuerySeIdParam param = new UPAddonQuerySeIdParam();
					param.setSeIdAlias(teeID);
					param.addExtraData("invoke_no", (String) params[0]);
					result = seService.querySeId(param);
					// On resp "0000" the SE ID inside the serialized msg result is also copied to
					// the "seId" key, but only when non-empty.
					if ("0000".equals(result.getString("resp"))) {
						seID = null;
						UPAddonSeIdResult resultObj = (UPAddonSeIdResult) result.getSerializable("msg");
						if (resultObj != null) {
							seID = resultObj.getSeId();
						}
						if (!TextUtils.isEmpty(seID)) {
							result.putString("seId", seID);
						}
					}
				}
				break;
			}
			case 1004: {
				// Derives a value with eDWK from the CPLC and params[0] and stores it as the
				// "seId" preference; codes 15 and 17 turn it back into an SE ID with dDWK and the
				// CPLC.
				String cplc = XiaomiTsmClient.getInstance(context).getCplc();
				String AESKey = IJniInterface.eDWK(cplc, (String) params[0]);
				SharedPrefs.putString(context, "seId", AESKey);
				break;
			}
			case 1008:
				result = new Bundle();
				// Answers with DeviceInfo's SE ID under msg, with no resp key.
				String seId = DeviceInfo.getSeId();
				result.putString("msg", seId);
				break;
			case 6:
				result = new Bundle();
				// On the TEE channel an empty client trust ID returns resp "0042" at once;
				// otherwise the param gets the trust ID and the wallet package and the TEE
				// provider handles it.
				UPAddonGetSeAppListParam param = (UPAddonGetSeAppListParam) params[0];
				seInfo = dataEngine.getSeInfo();
				if (!DeviceInfo.isTeeChannel()) {
					// Without SE info on the SE channel, the SE ID stays null.
					seID = seInfo != null ? seInfo.getSeID() : null;
					if (seInfo != null) {
						seInfo.setTrustId(seID);
					}
					param.setSeId(seID);
				} else {
					teeID = XiaomiTsmClient.getInstance(context).getTrustId();
					if (TextUtils.isEmpty(teeID)) {
						result.putString("resp", "0042");
						result.putString("msg", "unknown teeID");
						return result;
					}
					if (seInfo != null) {
						seInfo.setTrustId(teeID);
					}
					param.setTeeId(teeID);
					param.setDeviceWalletCcn("com.miui.tsmclient");
					seService = TeeProvider.getInstance(context);
				}
				result = seService.getSeAppList(param);
				break;
			case 15:
				// On the SE channel the SE ID comes from SE info, else from the "seId" preference
				// decoded with the CPLC, else from a querySeId call on the addon engine with the
				// CPLC as alias; the first non-empty one is set as both SE ID and trust ID, and it
				// may stay empty or null.
				XiaomiTsmClient otc = XiaomiTsmClient.getInstance(context);
				seInfo = dataEngine.getSeInfo();
				if (!DeviceInfo.isTeeChannel()) {
					seID = "";
					if (seInfo != null) {
						seID = seInfo.getSeID();
					}
					if (TextUtils.isEmpty(seID)) {
						String AESKeyByRSA = SharedPrefs.getString2(context, "seId", null);
						if (!TextUtils.isEmpty(AESKeyByRSA)) {
							String cplc = otc.getCplc();
							if (!TextUtils.isEmpty(cplc)) {
								seID = IJniInterface.dDWK(cplc, AESKeyByRSA);
							}
						}
					}
					if (TextUtils.isEmpty(seID)) {
						UPAddonQuerySeIdParam paramTemp = new UPAddonQuerySeIdParam();
						paramTemp.setSeIdAlias(otc.getCplc());
						Bundle resultForSEID = XiaomiAddonEngine.getInstance(context).querySeId(paramTemp);
						if ("0000".equals(resultForSEID.getString("resp")))
							seID = ((UPAddonSeIdResult) resultForSEID.getSerializable("msg")).getSeId();
					}
					((UPAddonGetTransDetailsParam) params[0]).setSeId(seID);
					((UPAddonGetTransDetailsParam) params[0]).setTrustId(seID);
				} else {
					// Uses the stored trust ID, else the client's. With neither, getTransDetails
					// answers 10017.
					teeID = seInfo != null ? seInfo.getTrustID() : null;
					if (TextUtils.isEmpty(teeID)) {
						teeID = XiaomiTsmClient.getInstance(context).getTrustId();
					}
					// Lower-cased before sending, so "AB12" is sent as "ab12".
					teeID = teeID != null ? teeID.toLowerCase() : null;
					((UPAddonGetTransDetailsParam) params[0]).setTrustId(teeID);
				}
				result = UPTsmBaseRequester.getTransDetails((UPAddonGetTransDetailsParam) params[0]);
				break;
			case 16:
				// Code 16 goes straight to the static requester with no SE or trust ID added.
				result = UPTsmBaseRequester.pushInit((UPAddonPushInitParam) params[0]);
				break;
			case 17:
				// Resolves the SE ID and trust ID the same way as code 15, for the message details
				// request.
				otc = XiaomiTsmClient.getInstance(context);
				seInfo = dataEngine.getSeInfo();
				if (!DeviceInfo.isTeeChannel()) {
					seID = "";
					if (seInfo != null) {
						seID = seInfo.getSeID();
					}
					if (TextUtils.isEmpty(seID)) {
						String AESKeyByRSA = SharedPrefs.getString2(context, "seId", null);
						if (!TextUtils.isEmpty(AESKeyByRSA)) {
							String cplc = otc.getCplc();
							if (!TextUtils.isEmpty(cplc)) {
								seID = IJniInterface.dDWK(cplc, AESKeyByRSA);
							}
						}
					}
					if (TextUtils.isEmpty(seID)) {
						UPAddonQuerySeIdParam paramTemp = new UPAddonQuerySeIdParam();
						paramTemp.setSeIdAlias(otc.getCplc());
						Bundle resultForSEID = XiaomiAddonEngine.getInstance(context).querySeId(paramTemp);
						if ("0000".equals(resultForSEID.getString("resp")))
							seID = ((UPAddonSeIdResult) resultForSEID.getSerializable("msg")).getSeId();
					}
					((UPAddonGetMessageDetailsParam) params[0]).setSeId(seID);
					((UPAddonGetMessageDetailsParam) params[0]).setTrustId(seID);
				} else {
					teeID = seInfo != null ? seInfo.getTrustID() : null;
					if (TextUtils.isEmpty(teeID)) {
						teeID = XiaomiTsmClient.getInstance(context).getTrustId();
					}
					teeID = teeID != null ? teeID.toLowerCase() : null;
					((UPAddonGetMessageDetailsParam) params[0]).setTrustId(teeID);
				}
				result = UPTsmBaseRequester.getMessageDetails((UPAddonGetMessageDetailsParam) params[0]);
				break;
			case 14:
				// Refused on the TEE channel the same way as code 12; the SE channel uses the
				// addon engine.
				if (DeviceInfo.isTeeChannel()) {
					result = new Bundle();
					result.putString("resp", "0004");
					result.putString("msg", AppResources.getResourceString(R.string.error_not_support_qr_product));
				} else {
					seService = XiaomiAddonEngine.getInstance(context);
					result = seService.addCard((UPAddonAddCardParam) params[0]);
				}
				break;
			case 11:
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.payResultNotify((UPAddonPayResultNotifyParam) params[0]);
				break;
			case 10:
				seService = XiaomiAddonEngine.getInstance(context);
				// resp "10041" is set only when the engine reports that no session is needed.
				if (!seService.isSessionNeeded()) {
					result = new Bundle();
					result.putString("resp", "10041");
				}
				break;
			case 9:
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.onlinePaymentVerify((UPAddonOnlinePaymentVerifyParam) params[0]);
				break;
			case 8:
				// Same package check as code 20.
				if (!UPUtils.isAppInstalled(context, "com.miui.tsmclient")) {
					result = new Bundle();
					result.putString("resp", "10031");
					break;
				}
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.emptyBundle();
				break;
			case 7:
				if (!UPUtils.isAppInstalled(context, "com.miui.tsmclient")) {
					result = new Bundle();
					result.putString("resp", "10031");
					// Code 7 also copies the failure code into respCodeForBankCard.
					result.putString("respCodeForBankCard", "10031");
					break;
				}
				seService = XiaomiAddonEngine.getInstance(context);
				result = seService.emptyBundle();
				break;
			case 1001:
			// Code 1001 and unlisted codes do no work and leave result null.
			default:
				break;

			}

			return result;
		}

	}

}
