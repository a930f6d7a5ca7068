/*
 * Runs each caller job in two halves: a public job method files the callback and an analytics
 * record through register, builds a backend parameter and passes it to dispatch with a Bundle
 * payload; later an on...Result method, called from ResultRouter, reads that same payload back
 * from the ServiceResult to know whom to answer. Some handlers do not answer at once but dispatch
 * the next step with the same payload, so the callback key survives a multi-step job such as init.
 * All answers reach the main-looper Handler through sendResult. The callback maps and
 * callerCallbacks are shared across binder threads and are changed here only under the object's
 * lock, and release empties them.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.unionpay.tsm.data.UPAddonUpdateInfo;
import com.unionpay.tsm.data.io.result.UPAddonGetSeAppListResult;
import com.unionpay.tsm.data.io.result.UPAddonInitResult;
import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;
import com.unionpay.tsm.data.io.result.UPInfoCompareResult;
import com.unionpay.tsm.data.param.UPAddonAddCardParam;
import com.unionpay.tsm.data.param.UPAddonCheckUserPhoneNumber;
import com.unionpay.tsm.data.param.UPAddonGetMessageDetailsParam;
import com.unionpay.tsm.data.param.UPAddonGetSeAppListParam;
import com.unionpay.tsm.data.param.UPAddonGetTransDetailsParam;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsm.data.param.UPAddonOnlinePaymentVerifyParam;
import com.unionpay.tsm.data.param.UPAddonPayResultNotifyParam;
import com.unionpay.tsm.data.param.UPAddonPinRequestParam;
import com.unionpay.tsm.data.param.UPAddonPushInitParam;
import com.unionpay.tsm.data.param.UPAddonQueryPromotionParam;
import com.unionpay.tsm.data.param.UPEncryptDataParam;
import com.unionpay.tsm.sensors.UPSensorsDataRepo;
import com.unionpay.tsm.sensors.data.SensorData;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsmservice.mi.ITsmActivityCallback;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.ITsmProgressCallback;
import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.cache.AppCardCache;
import com.unionpay.tsmservice.mi.data.UpdateInfo;
import com.unionpay.tsmservice.mi.keyboard.KeyboardActivity;
import com.unionpay.tsmservice.mi.keyboard.KeyboardResourceCache;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.result.VendorPayStatusResult;
import com.unionpay.tsmservice.mi.sensors.SensorTrackingCallback;
import com.unionpay.tsmservice.mi.update.UPTsmDownloadService;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPDataEngine;
import com.unionpay.tsmservice.mi.utils.UPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dispatcher behind TsmServiceImpl: each job keeps the caller's callback in the callback map of
 * its kind (by host package, then by the callback's hash code), hands the work to
 * UnionPayTsmService, and answers the callback on the main thread when ResultRouter brings the
 * result back. A result is "errorCode" 10000 with "result", or an error code made of the job's
 * API code, "0" and the resp code.
 */
public class TsmMiService {
    // kinds of callbacks; each has its own callback map (msg.what of CallbackHandler)
    static final int INIT = 0;
    /**
     * Each of these values is also an index into JOBS and a Message what, so a new kind needs a
     * name at the same position in JOBS, or register fails with ArrayIndexOutOfBoundsException.
     */
    static final int SE_ID = 1;
    static final int SE_APP_LIST = 2;
    static final int CARD_LIST = 3;
    static final int QUERY_VENDOR_PAY_STATUS = 4;
    static final int VENDOR_PAY_STATUS = 5;
    static final int VENDOR_PAY_STATUS_FOR_BANK_APP = 6;
    static final int ONLINE_PAYMENT_VERIFY = 7;
    static final int PIN_REQUEST = 8;
    static final int PAY_RESULT_NOTIFY = 9;
    static final int ADD_CARD = 10;
    static final int TRANS_DETAILS = 11;
    static final int MESSAGE_DETAILS = 12;
    static final int ENCRYPT_DATA = 13;
    /**
     * Shared by sendCommand, checkPhoneNumber, queryPromotion and processBaseRequest, so their
     * callbacks sit in one map, told apart only by host package and callback hash code;
     * replyThirdParty always answers under this kind.
     */
    static final int COMMON = 14;
    /** The binder call of each kind, the name its analytics event carries. */
    private static final String[] JOBS = {"init", "getSEId", "acquireSEAppList", "cardListStatusChanged",
            "queryVendorPayStatus", "getVendorPayStatus", "getVendorPayStatusForBankApp", "onlinePaymentVerify",
            "pinRequest", "payResultNotify", "addCardToVendorPay", "getTransactionDetails", "getMessageDetails",
            "encryptData", "commonInterface"};

    /**
     * Key under which pinRequest files its PinResultListener in KeyboardResourceCache.
     */
    private static final String WALLET = "com.miui.tsmclient";
    /**
     * Turns a backend resp string into the vendorPayStatus number; replyVendorPayStatus uses 4 for
     * any code missing here.
     */
    private static final HashMap<String, Integer> vendorStatusCodes = new VendorPayStatusMap();

    final Context context;
    private final UnionPayTsmService tsmService;
    private final UPDataEngine dataEngine;
    /**
     * Three levels: callback kind, then host package name, then the callback's hash code as a
     * string. The outer map is filled lazily by getCallbackMap, and this class touches every level
     * under the object's lock.
     */
    private final HashMap<Integer, HashMap<String, HashMap<String, ITsmCallback>>> callbackMaps = new HashMap<>();
    /** Callbacks of the keyboard-driven jobs, by request key (caller package + keyboard type). */
    final HashMap<String, ITsmCallback> callerCallbacks = new HashMap<>();
    /**
     * Bound to the main looper, so CallbackHandler and every CallbackRunnable run on the main
     * thread one at a time, in the order they were posted, whichever binder thread produced the
     * result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new CallbackHandler(this));
    /**
     * HTML escaping is off, so characters such as <, >, & and = in a result object stay literal in
     * the JSON instead of becoming unicode escapes.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public TsmMiService(Context context) {
        this.context = context;
        this.dataEngine = UPDataEngine.getInstance(context);
        this.tsmService = new UnionPayTsmService(context);
        // The router is attached before any job can dispatch, so every backend answer can reach
        // the on...Result handlers below.
        this.tsmService.setCallback(new ResultRouter(this));
    }

    /**
     * Synchronized so two threads asking for the same kind at once get one shared map. For
     * example, the first call for INIT creates an empty map, and every later call returns that
     * same instance, which callers then change under the object's lock.
     */
    synchronized HashMap<String, HashMap<String, ITsmCallback>> getCallbackMap(int what) {
        HashMap<String, HashMap<String, ITsmCallback>> map = callbackMaps.get(what);
        if (map == null) {
            map = new HashMap<>();
            callbackMaps.put(what, map);
        }
        return map;
    }

    /** Keeps the callback and returns the payload that travels with the request. */
    private Bundle register(int what, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        // the call's analytics record (invoke_no), reported when the caller is answered
        String invokeNo = String.valueOf(System.nanoTime());
        // The record is filed under invokeNo and named JOBS[what], with the caller's package and
        // hash, this app's version and device details; its start time is taken here, before the
        // job is dispatched.
        UPSensorsDataRepo.INSTANCE.putSensorData(invokeNo, SensorData.Builder2.create().setEventName(JOBS[what])
                .setClientCcn(context.getPackageName()).setCallerCcn(hostPackageName).setCallerHash(hostHash)
                .setClientVersion(DeviceInfo.getVersionName()).setOsVersion(Build.VERSION.RELEASE).setDeviceModel(Build.MODEL)
                .setManufacturer(Build.MANUFACTURER).setCplc(DeviceInfo.getCustomInfo())
                .setWifi(String.valueOf(DeviceInfo.isWifiConnected())).setInvokeNo(invokeNo)
                .setStartTime(System.currentTimeMillis()).build());
        // Wrapping happens before storing, so the stored object and the hash code used as its key
        // belong to the wrapper, not to the caller's callback; the payload below carries that same
        // key back with the result.
        callback = new SensorTrackingCallback(callback, invokeNo);
        HashMap<String, HashMap<String, ITsmCallback>> map = getCallbackMap(what);
        // The inner map is created and changed under the lock because jobs can arrive on several
        // binder threads at once and HashMap is not thread-safe.
        synchronized (this) {
            HashMap<String, ITsmCallback> callbacks = map.get(hostPackageName);
            if (callbacks == null) {
                callbacks = new HashMap<>();
                map.put(hostPackageName, callbacks);
            }
            // A later callback with the same kind, host package and hash code replaces the earlier
            // one.
            callbacks.put(String.valueOf(callback.hashCode()), callback);
        }
        // This payload rides inside the ServiceResult to the backend and back. The result handlers
        // read what, hostPackageName and callback from it to route the answer, and srcPackageName
        // to encrypt results.
        Bundle payload = new Bundle();
        payload.putInt("what", what);
        payload.putString("hostPackageName", hostPackageName);
        payload.putString("hostHash", hostHash);
        payload.putString("srcPackageName", srcPackageName);
        payload.putString("callback", String.valueOf(callback.hashCode()));
        payload.putString("invoke_no", invokeNo);
        return payload;
    }

    /**
     * The code picks the backend operation. The payload goes with it in a ServiceResult, so the
     * handler that gets the answer also gets the request's routing keys; params are passed on as
     * given.
     */
    private void dispatch(int code, Bundle payload, Object... params) {
        tsmService.dispatch(new ServiceResult(code, payload), params);
    }

    /** Answers the callback: onResult for errorCode 10000, else onError. */
    void sendResult(ITsmCallback callback, Bundle bundle) {
        // A missing callback or result is ignored, and nothing is sent.
        if (callback == null || bundle == null) {
            return;
        }
        // A RemoteException, for instance when the caller's process has died, is logged and
        // dropped; the job is not retried.
        try {
            String errorCode = bundle.getString("errorCode");
            if ("10000".equals(errorCode)) {
                callback.onResult(bundle);
            } else {
                callback.onError(errorCode, bundle.getString("errorDesc"));
            }
        } catch (RemoteException e) {
            UPLog.e("callback failed");
            e.printStackTrace();
        }
    }

    /**
     * Moves the answer onto the main thread: what picks the callback map, obj carries the host
     * package and callback key that register stored, and the Message data is the bundle for the
     * caller.
     */
    void sendResult(int what, String hostPackageName, String callbackKey, Bundle bundle) {
        Message msg = handler.obtainMessage(what);
        Bundle keys = new Bundle();
        keys.putString("hostPackageName", hostPackageName);
        keys.putString("callback", callbackKey);
        msg.obj = keys;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    void sendErrorResult(int what, String hostPackageName, String callbackKey, Bundle bundle) {
        // Same path as sendResult, with the error code logged first.
        UPLog.e("error result: " + bundle.getString("errorCode"));
        sendResult(what, hostPackageName, callbackKey, bundle);
    }

    /** The result Parcelable as the caller reads it: Base64 of its Parcel, encrypted for the caller. */
    String encodeResult(String srcPackageName, Parcelable result) {
        Parcel parcel = Parcel.obtain();
        // writeParcelable puts the class name before the fields, so a reader of the bytes can find
        // the matching CREATOR.
        parcel.writeParcelable(result, 0);
        // NO_WRAP gives a single line without newlines; the Parcel is recycled only after marshall
        // has copied its bytes.
        String encoded = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return IJniInterface.eMWPN(srcPackageName, encoded);
    }

    String buildPinResponse(String srcPackageName, PinRequestResult result) {
        return encodeResult(srcPackageName, result);
    }

    /** Answers the request's callback: "0000" gives errorCode 10000 with result, else api + "0" + resp. */
    @SuppressWarnings("unchecked")
    private void reply(ServiceResult request, Bundle msg, String api, Object result) {
        // The payload is the Bundle that register built for this request.
        Bundle payload = (Bundle) request.getPayload();
        // A null answer counts as resp 10001, so it always takes the error branch.
        String resp = msg == null ? "10001" : msg.getString("resp");
        Bundle bundle;
        if ("0000".equals(resp)) {
            bundle = new Bundle();
            bundle.putString("errorCode", "10000");
            // A String goes out as is, an ArrayList as a string list, and any other non-null
            // object as Gson JSON; a null result leaves no result key. For example, a
            // UPAddonGetSeAppListResult becomes its JSON text.
            if (result instanceof String) {
                bundle.putString("result", (String) result);
            } else if (result instanceof ArrayList) {
                bundle.putStringArrayList("result", (ArrayList<String>) result);
            } else if (result != null) {
                bundle.putString("result", gson.toJson(result));
            }
        } else {
            // Only a String under msg becomes the description; a Serializable object there, or a
            // null answer, gives none. By the scheme in the class comment, api 10006 with resp
            // 0042 gives error code 1000600042.
            Object desc = msg == null ? null : msg.get("msg");
            bundle = new ErrorResult(api, "0", resp, desc instanceof String ? (String) desc : null).toBundle();
        }
        sendResult(payload.getInt("what"), payload.getString("hostPackageName"), payload.getString("callback"), bundle);
    }

    private String encrypted(ServiceResult request, Parcelable result) {
        // Encrypts for the srcPackageName given when the request was registered.
        return encodeResult(((Bundle) request.getPayload()).getString("srcPackageName"), result);
    }

    // ---- jobs ----

    public void init(String packageName, String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        // register runs first because it builds the payload, and the backend parameter carries
        // that payload's invoke_no as extra data, the same number as the analytics record.
        Bundle payload = register(INIT, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonInitParam param = new UPAddonInitParam();
        param.setPackageName(packageName);
        param.setHostPacakageName(hostPackageName);
        param.setHostHash(hostHash);
        param.addExtraData("invoke_no", payload.getString("invoke_no"));
        dispatch(3, payload, param);
    }

    public void getSEId(String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        Bundle payload = register(SE_ID, hostPackageName, hostHash, srcPackageName, callback);
        // The only backend parameter is the invoke_no string.
        dispatch(1005, payload, payload.getString("invoke_no"));
    }

    public void sendCommand(String api, String hostPackageName, String srcPackageName, String data, ITsmCallback callback, ITsmProgressCallback progressCallback) {
        // Registered with a null host hash. api is kept in the payload, where onGetSeIdResult
        // reads it back as its error-code prefix.
        Bundle payload = register(COMMON, hostPackageName, null, srcPackageName, callback);
        payload.putString("api", api);
        dispatch(1008, payload, data);
    }

    public void acquireSEAppList(String packageName, String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        Bundle payload = register(SE_APP_LIST, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonGetSeAppListParam param = new UPAddonGetSeAppListParam();
        param.setPackageName(packageName);
        param.setHostPackageName(hostPackageName);
        dispatch(6, payload, param);
    }

    public void cardListStatusChanged(String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        // This job and the three below send the payload alone, with no backend parameter.
        dispatch(20, register(CARD_LIST, hostPackageName, hostHash, srcPackageName, callback));
    }

    public void queryVendorPayStatus(String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        dispatch(8, register(QUERY_VENDOR_PAY_STATUS, hostPackageName, hostHash, srcPackageName, callback));
    }

    public void getVendorPayStatus(String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        dispatch(12, register(VENDOR_PAY_STATUS, hostPackageName, hostHash, srcPackageName, callback));
    }

    public void getVendorPayStatusForBankApp(String srcPackageName, String hostPackageName, String hostHash, ITsmCallback callback) {
        dispatch(7, register(VENDOR_PAY_STATUS_FOR_BANK_APP, hostPackageName, hostHash, srcPackageName, callback));
    }

    public void onlinePaymentVerify(String srcPackageName, String hostPackageName, String hostHash, String orderNumber, String merchantName,
                                    String merchantId, long orderAmount, long discountAmount, long payAmount, String signedData,
                                    int signKeyIndex, String currencyCode, String supportCardAttr, String queryId, ITsmCallback callback) {
        Bundle payload = register(ONLINE_PAYMENT_VERIFY, hostPackageName, hostHash, srcPackageName, callback);
        // Every order field is copied one to one; amounts stay the long values given, with no
        // check or conversion here.
        UPAddonOnlinePaymentVerifyParam param = new UPAddonOnlinePaymentVerifyParam();
        param.setOrderNumber(orderNumber);
        param.setMerchantName(merchantName);
        param.setMerchantId(merchantId);
        param.setOrderAmount(orderAmount);
        param.setDiscountAmount(discountAmount);
        param.setPayAmount(payAmount);
        param.setSignedData(signedData);
        param.setSignKeyIndex(signKeyIndex);
        param.setCurrencyCode(currencyCode);
        param.setSupportCardAttr(supportCardAttr);
        param.setQueryId(queryId);
        dispatch(9, payload, param);
    }

    /**
     * Action type 2 (order and PIN): the wallet answers with the order's card data. Otherwise only the
     * PIN is asked for: the wallet shows this app's 2002 keyboard, whose six digits come back through
     * PinResultListener; cancelPay answers it with 0039.
     */
    public void pinRequest(String srcPackageName, String hostPackageName, String hostHash, int actionType, ITsmCallback callback) {
        Bundle payload = register(PIN_REQUEST, hostPackageName, hostHash, srcPackageName, callback);
        // onPinRequestResult reads actionType back from the payload to decide whether it answers
        // the callback itself.
        payload.putInt("actionType", actionType);
        KeyboardResourceCache cache = KeyboardResourceCache.getInstance(context);
        // A copy of the payload, so the keyboard path keeps its own what, host package and
        // callback key even though the payload object also goes to dispatch.
        cache.setResultBundle(new Bundle(payload));
        cache.putResultCallback(WALLET, new PinResultListener(this));
        UPAddonPinRequestParam param = new UPAddonPinRequestParam();
        param.setActionType(actionType);
        dispatch(21, payload, param);
    }

    public void payResultNotify(String srcPackageName, String hostPackageName, String hostHash, String errorCode, String errorDesc,
                                String extraInfo, String queryId, ITsmCallback callback) {
        Bundle payload = register(PAY_RESULT_NOTIFY, hostPackageName, hostHash, srcPackageName, callback);
        // The caller's own payment outcome fields pass to the backend unchanged.
        UPAddonPayResultNotifyParam param = new UPAddonPayResultNotifyParam();
        param.setErrorCode(errorCode);
        param.setErrorDesc(errorDesc);
        param.setExtraInfo(extraInfo);
        param.setQueryId(queryId);
        dispatch(11, payload, param);
    }

    public void addCardToVendorPay(String srcPackageName, String hostPackageName, String hostHash, String cardType, String issuerId,
                                   String cardInfo, ITsmCallback callback, ITsmProgressCallback progressCallback) {
        Bundle payload = register(ADD_CARD, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonAddCardParam param = new UPAddonAddCardParam();
        // A cardType that is not a number is only logged: the parameter keeps its default card
        // type, and the job is still dispatched.
        try {
            param.setCardType(Integer.parseInt(cardType));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        param.setBankCode(issuerId);
        param.setEncryptInfo(cardInfo);
        // Progress is forwarded through an adapter only when the caller gave a progress callback.
        if (progressCallback != null) {
            param.setProgressCallback(new ProgressCallbackAdapter(this, progressCallback));
        }
        dispatch(14, payload, param);
    }

    public void getTransactionDetails(String packageName, String srcPackageName, String hostPackageName, String hostHash, String tokenId,
                                      String tag, ITsmCallback callback) {
        Bundle payload = register(TRANS_DETAILS, hostPackageName, hostHash, srcPackageName, callback);
        // Host package and hash go into the backend parameter as well as into the payload.
        UPAddonGetTransDetailsParam param = new UPAddonGetTransDetailsParam();
        param.setHostPackageName(hostPackageName);
        param.setHostHash(hostHash);
        param.setTokenId(tokenId);
        param.setTag(tag);
        dispatch(15, payload, param);
    }

    public void getMessageDetails(String packageName, String srcPackageName, String hostPackageName, String hostHash, String tokenId,
                                  String tag, ITsmCallback callback) {
        Bundle payload = register(MESSAGE_DETAILS, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonGetMessageDetailsParam param = new UPAddonGetMessageDetailsParam();
        param.setHostPackageName(hostPackageName);
        param.setHostHash(hostHash);
        param.setTokenId(tokenId);
        param.setTag(tag);
        dispatch(17, payload, param);
    }

    public void encryptData(String srcPackageName, String hostPackageName, String hostHash, List<String> data, ITsmCallback callback) {
        Bundle payload = register(ENCRYPT_DATA, hostPackageName, hostHash, srcPackageName, callback);
        // The list is handed to UPEncryptDataParam as given, after register has filed the callback
        // under ENCRYPT_DATA.
        dispatch(1003, payload, new UPEncryptDataParam(data));
    }

    /** The keyboard's input for the type, encrypted with the card number; nothing typed gives 0038. */
    public void getEncryptData(String srcPackageName, String hostPackageName, String hostHash, int type, String pan, ITsmCallback callback) {
        // The key joins package and type: com.example.app with 2002 gives com.example.app2002. The
        // keyboard cache counter and callerCallbacks use the same key.
        String key = srcPackageName + type;
        String data = null;
        // A counter of 0 means nothing was typed on that keyboard, so data stays null and the
        // answer is 0038 without calling the encryptor.
        if (KeyboardResourceCache.getInstance(context).getCounter(key) > 0) {
            // Type 2002 is encrypted with eUPPB and any other type with ePB; both get the key and
            // the card number.
            data = type == 2002 ? IJniInterface.eUPPB(key, pan) : IJniInterface.ePB(key, pan);
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(data)) {
            bundle.putString("errorCode", "0038");
        } else {
            bundle.putString("errorCode", "10000");
            bundle.putString("encryptData", data);
        }
        // The callback is stored before posting because CallbackRunnable receives only the key,
        // not the callback. A second request with the same key replaces the first callback.
        synchronized (this) {
            callerCallbacks.put(key, callback);
        }
        // Unlike the other jobs, this one answers without the backend and without an analytics
        // record.
        handler.post(new CallbackRunnable(this, key, bundle));
    }

    /** Keeps the caller's keyboard pictures for its next keyboard. */
    public void setSafetyKeyboardBitmap(String srcPackageName, String hostPackageName, String hostHash, SafetyKeyboardRequestParams params) {
        // Without a params Bundle, nothing changes.
        Bundle bitmaps = params.getParams();
        if (bitmaps == null) {
            return;
        }
        KeyboardResourceCache cache = KeyboardResourceCache.getInstance(context);
        ArrayList<Bitmap> numbers = bitmaps.getParcelableArrayList("numberKeyBitmaps");
        // A new number-key list replaces the whole earlier list. The background and the done and
        // delete keys are overwritten only when present, so omitted pictures keep their earlier
        // values.
        if (numbers != null) {
            cache.clearBitmapList(srcPackageName);
            cache.putBitmapList(srcPackageName, numbers);
        }
        if (bitmaps.getParcelable("keyboardBackground") != null) {
            cache.putKeyBackground(srcPackageName, (Bitmap) bitmaps.getParcelable("keyboardBackground"));
        }
        if (bitmaps.getParcelable("doneKeyBitmap") != null) {
            // The done and delete pictures are filed under the package plus a suffix, for example
            // com.example.appdone and com.example.appdelete.
            cache.putKeyBitmap(srcPackageName + "done", (Bitmap) bitmaps.getParcelable("doneKeyBitmap"));
        }
        if (bitmaps.getParcelable("deleteKeyBitmap") != null) {
            cache.putKeyBitmap(srcPackageName + "delete", (Bitmap) bitmaps.getParcelable("deleteKeyBitmap"));
        }
    }

    public void showSafetyKeyboard(String srcPackageName, String hostPackageName, String hostHash, SafetyKeyboardRequestParams params, int type,
                                   int callingPid, OnSafetyKeyboardCallback keyboardCallback, ITsmActivityCallback activityCallback) {
        // Only srcPackageName, the Bundle, the type and the keyboard callback reach the activity.
        // srcPackageName is the key setSafetyKeyboardBitmap filed the pictures under.
        KeyboardActivity.show(context, srcPackageName, params.getParams(), type, keyboardCallback);
    }

    public void checkPhoneNumber(String hostPackageName, String hostHash, String srcPackageName, String phoneNumber, ITsmCallback callback) {
        // Filed under the COMMON kind, like the other general requests.
        Bundle payload = register(COMMON, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonCheckUserPhoneNumber param = new UPAddonCheckUserPhoneNumber();
        param.setHostPackageName(hostPackageName);
        param.setPhoneNumber(phoneNumber);
        dispatch(1006, payload, param);
    }

    public void queryPromotion(String hostPackageName, String hostHash, String srcPackageName, String token, String queryId, ITsmCallback callback) {
        Bundle payload = register(COMMON, hostPackageName, hostHash, srcPackageName, callback);
        UPAddonQueryPromotionParam param = new UPAddonQueryPromotionParam();
        param.setToken(token);
        param.setQueryId(queryId);
        dispatch(1007, payload, param);
    }

    public void processBaseRequest(String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        dispatch(10, register(COMMON, hostPackageName, hostHash, srcPackageName, callback));
    }

    public void release() {
        // The backend is released first. Clearing both maps then forgets every callback still
        // waiting, and getCallbackMap recreates kind maps lazily if jobs arrive later.
        tsmService.release();
        synchronized (this) {
            callbackMaps.clear();
            callerCallbacks.clear();
        }
    }

    // ---- results, from ResultRouter ----

    void onInitResult(ServiceResult request, Bundle msg) {
        Bundle payload = (Bundle) request.getPayload();
        // Success needs resp 0000; anything else, including no answer, ends the init job with an
        // error under api 10001.
        if (msg != null && "0000".equals(msg.getString("resp"))) {
            // the server accepted the caller: it joins the whitelist that checkPermission reads
            dataEngine.putSecureValue(payload.getString("hostPackageName"), payload.getString("hostHash"));
            Object result = msg.getSerializable("msg");
            // When msg holds no UPAddonInitResult, the SE info and update steps are skipped, but
            // init still continues.
            if (result instanceof UPAddonInitResult) {
                UPSeInfo seInfo = new UPSeInfo();
                seInfo.setSeName(((UPAddonInitResult) result).getSeIdAliasTpye());
                seInfo.setSeState(((UPAddonInitResult) result).getSeProviderCcn());
                dataEngine.setSeInfo(seInfo);
                // a client update the server announces is downloaded and offered for install
                UPAddonUpdateInfo update = ((UPAddonInitResult) result).getUpdateInfo();
                // A missing or empty download URL starts no download; the client digest goes along
                // with the URL.
                if (update != null && !TextUtils.isEmpty(update.getDownloadUrl())) {
                    context.startService(new Intent(context, UPTsmDownloadService.class).putExtra("info",
                            new UpdateInfo(update.getDownloadUrl(), update.getClientDigest())));
                }
            }
            // There is no answer yet: the next init step goes out with the same payload, so the
            // callback key reaches the final reply.
            dispatch(1002, payload, payload.getString("hostPackageName"));
            return;
        }
        reply(request, msg, "10001", null);
    }

    void onSeInfoCheckResult(ServiceResult request, Bundle msg) {
        Bundle payload = (Bundle) request.getPayload();
        if (msg != null && "0000".equals(msg.getString("resp"))) {
            // Success moves init on to the next step, again with the same payload and the host
            // package.
            dispatch(4, payload, payload.getString("hostPackageName"));
        } else {
            // without a usable SE the caller is still initialised
            reply(request, status("0000"), "10001", null);
        }
    }

    void onInfoCompareResult(ServiceResult request, Bundle msg) {
        Bundle payload = (Bundle) request.getPayload();
        if (msg != null && "0000".equals(msg.getString("resp"))) {
            Object result = msg.getSerializable("msg");
            UPSeInfo seInfo = dataEngine.getSeInfo();
            // The stored SE info gets the SE id only when the result has the right type, SE info
            // was stored earlier and the id is not empty; otherwise it is left unchanged.
            if (result instanceof UPInfoCompareResult && seInfo != null
                    && !TextUtils.isEmpty(((UPInfoCompareResult) result).getSeId())) {
                seInfo.setSeIdAndTrustId(((UPInfoCompareResult) result).getSeId());
            }
            // The push step names this app's package and the caller's package and hash.
            UPAddonPushInitParam param = new UPAddonPushInitParam();
            param.setPackageName(context.getPackageName());
            param.setHostPackageName(payload.getString("hostPackageName"));
            param.setHostHash(payload.getString("hostHash"));
            dispatch(16, payload, param);
            return;
        }
        reply(request, msg, "10001", null);
    }

    void onPushInitResult(ServiceResult request, Bundle msg) {
        // push is an extra: the init answer does not depend on it
        reply(request, status("0000"), "10001", null);
    }

    /** The device's SE id (CPLC, or the trust id on TEE devices); none gives 0042. */
    void onGetSeIdResult(ServiceResult request, Bundle msg) {
        String seId = msg == null ? null : msg.getString("msg");
        // status builds a one-key answer, so reply takes the success branch with the id, or the
        // error branch with resp 0042. api comes from the payload, where sendCommand stores it.
        reply(request, status(TextUtils.isEmpty(seId) ? "0042" : "0000"), ((Bundle) request.getPayload()).getString("api"), seId);
    }

    private static Bundle status(String resp) {
        // An answer holding only resp, used where a handler decides the outcome itself and needs
        // reply to take a given branch.
        Bundle bundle = new Bundle();
        bundle.putString("resp", resp);
        return bundle;
    }

    void onQuerySeIdResult(ServiceResult request, Bundle msg) {
        String seId = msg == null ? null : msg.getString("seId");
        // The SE id step runs only for a non-empty id. The reply still follows the backend's own
        // resp, so the caller can get success with a null result.
        if (!TextUtils.isEmpty(seId)) {
            // keeps the SE id under the CPLC for the transaction and message jobs
            dispatch(1004, (Bundle) request.getPayload(), seId);
        }
        reply(request, msg, "10007", seId);
    }

    void onEncryptDataResult(ServiceResult request, Bundle msg) {
        // The outcome is forced to success whatever resp the backend gave. The items go out as a
        // string list under result, or with no result key if the list is missing.
        reply(request, status("0000"), "10043", msg.getStringArrayList("msg"));
    }

    void onGetSeAppListResult(ServiceResult request, Bundle msg) {
        Object list = msg == null ? null : msg.getSerializable("msg");
        // Only a UPAddonGetSeAppListResult with a non-null app list is cached. The reply itself
        // follows the backend resp and sends the whole result object as JSON.
        if (list instanceof UPAddonGetSeAppListResult && ((UPAddonGetSeAppListResult) list).getAppList() != null) {
            // the card list is kept in the local cache
            AppCardCache.saveDetails(context, ((UPAddonGetSeAppListResult) list).getAppList());
        }
        reply(request, msg, "10006", list);
    }

    void onGetTransDetailsResult(ServiceResult request, Bundle msg) {
        // The Serializable detail object goes to the caller as Gson JSON; a null answer takes the
        // 10001 error path.
        reply(request, msg, "10047", msg == null ? null : msg.getSerializable("msg"));
    }

    void onGetMessageDetailsResult(ServiceResult request, Bundle msg) {
        reply(request, msg, "10048", msg == null ? null : msg.getSerializable("msg"));
    }

    /** The third-party answers: errCode 0000 gives errorCode 10000 with the given fields, else errCode itself. */
    private void replyThirdParty(ServiceResult request, Bundle msg, String... fields) {
        Bundle payload = (Bundle) request.getPayload();
        Bundle bundle = new Bundle();
        // These answers use errCode and errDesc instead of resp and msg.
        String errCode = msg == null ? null : msg.getString("errCode");
        if ("0000".equals(errCode)) {
            bundle.putString("errorCode", "10000");
            // Each listed field is copied as a string; a field the backend left out arrives as
            // null.
            for (String field : fields) {
                bundle.putString(field, msg.getString(field));
            }
        } else {
            // The backend's errCode is passed through unchanged, so a null answer gives a null
            // errorCode, which sendResult hands to onError.
            bundle.putString("errorCode", errCode);
            bundle.putString("errorDesc", msg == null ? null : msg.getString("errDesc"));
        }
        // Always answered under the COMMON kind, the kind that checkPhoneNumber and queryPromotion
        // register with.
        sendResult(COMMON, payload.getString("hostPackageName"), payload.getString("callback"), bundle);
    }

    void onCheckUserPhoneNumberResult(ServiceResult request, Bundle msg) {
        replyThirdParty(request, msg, "phoneNumber", "isVerify", "verifyMsg");
    }

    void onQueryPromotionResult(ServiceResult request, Bundle msg) {
        replyThirdParty(request, msg, "promotions");
    }

    private void replyVendorPayStatus(ServiceResult request, Bundle msg, String api) {
        // Without a resp, the normal reply path runs: a null answer becomes the 10001 error, and
        // an answer lacking resp becomes an error with a null resp code.
        if (msg == null || msg.getString("resp") == null) {
            reply(request, msg, api, null);
            return;
        }
        Bundle data = new Bundle();
        data.putString("vendorPayName", "Mi Pay");
        data.putString("vendorPayAliasType", "25");
        // cardNumber is 0 when the answer has none, as Bundle.getInt defaults to 0.
        data.putInt("cardNumber", msg.getInt("cardNumber"));
        // A resp, or a bank-card resp, that is not in vendorStatusCodes gives status 4.
        Integer status = vendorStatusCodes.get(msg.getString("resp"));
        data.putInt("vendorPayStatus", status == null ? 4 : status);
        Integer bankStatus = vendorStatusCodes.get(msg.getString("respCodeForBankCard"));
        data.putInt("vendorPayStatusForBankApp", bankStatus == null ? 4 : bankStatus);
        data.putString("errorDesc", msg.getString("msg"));
        VendorPayStatusResult result = new VendorPayStatusResult();
        result.setVendorPayStatusResult(data);
        // Once a resp exists, the caller always gets success: the real status lies inside the
        // encrypted VendorPayStatusResult, sent as a String result.
        reply(request, status("0000"), api, encrypted(request, result));
    }

    /**
     * These four handlers differ only in the api code used when the answer carries no resp.
     */
    void onInitPaySdkResult(ServiceResult request, Bundle msg) {
        replyVendorPayStatus(request, msg, "10037");
    }

    void onIsInitPaySdkResult(ServiceResult request, Bundle msg) {
        replyVendorPayStatus(request, msg, "10038");
    }

    void onInitMorePaySdkResult(ServiceResult request, Bundle msg) {
        replyVendorPayStatus(request, msg, "10036");
    }

    void onTsmClientCheckResult(ServiceResult request, Bundle msg) {
        replyVendorPayStatus(request, msg, "10035");
    }

    void onOnlinePaymentVerifyResult(ServiceResult request, Bundle msg) {
        // The whole backend answer Bundle becomes the result data, encrypted for the caller; it is
        // sent only when resp is 0000.
        OnlinePaymentVerifyResult result = new OnlinePaymentVerifyResult();
        result.setResultData(msg);
        reply(request, msg, "10039", msg == null ? null : encrypted(request, result));
    }

    /** The wallet's answer: the order's card data, or, for a PIN alone, only a failure (the keyboard brings the PIN). */
    void onPinRequestResult(ServiceResult request, Bundle msg) {
        boolean ok = msg != null && "0000".equals(msg.getString("resp"));
        // A successful answer to any action type but 2 gets no reply here, and the callback waits
        // for the PIN from the keyboard. A missing actionType reads as 0 and so also waits.
        // Failures of every type are answered.
        if (ok && ((Bundle) request.getPayload()).getInt("actionType") != 2) {
            return;
        }
        PinRequestResult result = new PinRequestResult();
        result.setResultData(msg);
        reply(request, msg, "10045", msg == null ? null : encrypted(request, result));
    }

    void onPayResultNotifyResult(ServiceResult request, Bundle msg) {
        PayResultNotifyResult result = new PayResultNotifyResult();
        result.setResultData(msg);
        reply(request, msg, "10046", msg == null ? null : encrypted(request, result));
    }

    void onAddCardResult(ServiceResult request, Bundle msg) {
        // The wallet's cardInfo string is the result on success.
        reply(request, msg, "10034", msg == null ? null : msg.getString("cardInfo"));
    }

    /** No answer from the wallet's PIN check means the session stands; 10041 that the wallet refused it. */
    void onSessionCheckResult(ServiceResult request, Bundle msg) {
        // A null answer is turned into success with no result; a non-null answer is passed on, and
        // its resp decides.
        reply(request, msg == null ? status("0000") : msg, "10053", null);
    }
}
