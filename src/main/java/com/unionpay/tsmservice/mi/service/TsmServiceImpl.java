package com.unionpay.tsmservice.mi.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsmservice.mi.ITsmActivityCallback;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.ITsmProgressCallback;
import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.activity.RealFaceAuthGuideActivity;
import com.unionpay.tsmservice.mi.activity.RealNameAuthGuideActivity;
import com.unionpay.tsmservice.mi.activity.RealNameAuthGuideNewActivity;
import com.unionpay.tsmservice.mi.activity.RealNameFaceActivity;
import com.unionpay.tsmservice.mi.common.request.QueryPromotionRequest;
import com.unionpay.tsmservice.mi.common.request.RequestCheckPhoneNumber;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.keyboard.KeyboardActivity;
import com.unionpay.tsmservice.mi.keyboard.KeyboardResourceCache;
import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.mi.request.CancelPayRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.utils.AppPaths;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPDataEngine;
import com.unionpay.tsmservice.mi.utils.UPLog;
import com.unionpay.tsmservice.mi.utils.UPRealNameCallbackManager;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmServiceImpl extends ITsmService.Stub {
    private Context context;
    private TsmMiService dispatcher;

    private int checkJarVersion(String sourcePackageName, String reserve) {
        if (TextUtils.isEmpty(reserve)) {
            return 1;
        }
        String reserve2 = IJniInterface.dMWPN(sourcePackageName, reserve);
        if (TextUtils.isEmpty(reserve2)) {
            return 0;
        }
        try {
            JSONObject jSONObject = new JSONObject(reserve2);
            String optString = jSONObject.optString("jarVersionCode");
            if (TextUtils.isEmpty(optString)) {
                return 0;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int checkPhoneNumber(String str, String str2, String str3, String str4,
                                 ITsmCallback iTsmCallback) {
        RequestCheckPhoneNumber requestCheckPhoneNumber = (RequestCheckPhoneNumber) UPUtils.fromJson(str, RequestCheckPhoneNumber.class);
        if (requestCheckPhoneNumber == null) {
            return -3;
        }
        if (TextUtils.isEmpty(requestCheckPhoneNumber.getPhoneNumber())) {
            return -3;
        }
        this.dispatcher.checkPhoneNumber(str2, str3, str4, requestCheckPhoneNumber.getPhoneNumber(), iTsmCallback);
        return 0;
    }

    private int dispatchByInterfaceId(String str, String str2, String str3, String str4,
                                      ITsmCallback iTsmCallback, ITsmProgressCallback iTsmProgressCallback) {
        int parseInterfaceId = parseInterfaceId(str);
        if (parseInterfaceId == -1) {
            return -3;
        }
        if (parseInterfaceId == 1002 && !hasPermission(str2, str3)) {
            return -4;
        }
        if (parseInterfaceId == 1001) {
            return checkPhoneNumber(str, str2, str3, str4, iTsmCallback);
        }

        if (parseInterfaceId == 1002) {
            return queryPromotion(str, str2, str3, str4, iTsmCallback);
        }

        if (parseInterfaceId == 1003) {
            return realNameAuthentication(str, str2, str3, str4, iTsmCallback);
        }

        if (parseInterfaceId == 1004) {
            return handleDefaultRequest(str, str2, str3, str4, iTsmCallback);
        }

        if (parseInterfaceId != 1005) {
            return -6;
        }
        return handleBaseRequest(str, str2, str3, str4, iTsmCallback);
    }

    private String resolveHashByType(int i, String str) {
        if (1 == i) {
            return str;
        }
        if (2 == i) {
            String gupH = IJniInterface.gUPH();
            if (!TextUtils.isEmpty(gupH)) {
                return gupH;
            }
        }
        return "";
    }

    private String getPackageHash(String packageName, boolean useSha256) {
        PackageInfo packageInfo = UPUtils.getPackageInfo(context, packageName);
        return useSha256 ? UPUtils.getSHA256HashString(packageInfo) : UPUtils.getHashString(packageInfo);
    }

    private String resolveCallerPackage(String[] packageNames, String reserve) {
        String uid = null;
        if (1 == packageNames.length) {
            if (!IJniInterface.cSKV(packageNames[0])) {
                return null;
            }
            if (!TextUtils.isEmpty(reserve)) {
                String resDecrypt = IJniInterface.dMWPN(packageNames[0], reserve);
                if (TextUtils.isEmpty(resDecrypt)) {
                    return null;
                }
                try {
                    new JSONObject(resDecrypt);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return packageNames[0];
        }
        for (int i = 0; i < packageNames.length; i++) {
            if (!IJniInterface.cSKV(packageNames[i])) {
                return null;
            }
            String resDecrypt = IJniInterface.dMWPN(packageNames[i], reserve);
            if (TextUtils.isEmpty(resDecrypt)) {
                return null;
            }
            String optString = null;
            try {
                optString = new JSONObject(resDecrypt).optString("packageName");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            if (!TextUtils.isEmpty(uid)) {
                if (!uid.equals(optString)) {
                    return null;
                }
            } else {
                uid = optString;
            }
        }
        return uid;
    }

    private boolean checkUpqpHash(String srcPackageName) {
        boolean z = true;
        String sha256HashString = UPUtils.getSHA256HashString(UPUtils.getPackageInfo(this.context, srcPackageName));
        String gUPQPH256 = IJniInterface.gUPQPH256();
        UPLog.d("Stub: checkUPQPPkgAndHash");
        UPLog.d("srcPackageName: " + srcPackageName);
        UPLog.d("hostHash256: " + sha256HashString);
        UPLog.d("UPQPPHash256: " + gUPQPH256);
        if (TextUtils.isEmpty(gUPQPH256)) {
            return true;
        }
        if (!"com.unionpay".equals(srcPackageName) || !gUPQPH256.equals(sha256HashString)) {
            z = false;
        }
        return !z;
    }

    public TsmServiceImpl(Context context) {
        this.context = context;
        this.dispatcher = new TsmMiService(context);
    }

    /**
     * 解析interfaceId
     */
    private int parseInterfaceId(String str) {
        try {
            return new JSONObject(str).getInt("interfaceId");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private int handleBaseRequest(String str, String str2, String str3, String str4, ITsmCallback iTsmCallback) {
        boolean checkUpqpHash = checkUpqpHash(str4);
        if (checkUpqpHash) {
            return -5;
        }
        this.dispatcher.processBaseRequest(str2, str3, str4, iTsmCallback);
        return 0;
    }

    private String resolveJarName(int i, String str) {
        if (i == 0) {
            return "";
        } else if (i == 1) {
            return str;
        } else {
            if (i != 2) {
                return "";
            }
            String gTSMPPN = IJniInterface.gTSMPPN();
            if (TextUtils.isEmpty(gTSMPPN)) {
                return "";
            }
            return gTSMPPN + ".jar";
        }
    }

    private boolean hasPermission(String packageName, String hash) {
        if (UPDataEngine.getInstance(this.context).checkPermission(packageName, hash)) {
            return true;
        }
        return false;
    }

    private int queryPromotion(String str, String str2, String str3, String str4, ITsmCallback iTsmCallback) {
        QueryPromotionRequest queryPromotionRequest = (QueryPromotionRequest) UPUtils.fromJson(str, QueryPromotionRequest.class);
        if (queryPromotionRequest == null) {
            return -3;
        }
        if (TextUtils.isEmpty(queryPromotionRequest.getToken()) || TextUtils.isEmpty(queryPromotionRequest.getQueryId())) {
            return -3;
        }
        this.dispatcher.queryPromotion(str2, str3, str4, queryPromotionRequest.getToken(), queryPromotionRequest.getQueryId(), iTsmCallback);
        return 0;
    }

    private String decryptParams(String str, String str2) {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str)) {
            return "";
        }
        return IJniInterface.dMWPN(str, str2);
    }

    private int handleDefaultRequest(String str, String str2, String str3, String str4, ITsmCallback iTsmCallback) {
        this.dispatcher.sendCommand("10052", str2, str4, null, iTsmCallback, null);
        return 0;
    }

    private Bundle decodeBundle(String str, String str2) {
        Parcel obtain = Parcel.obtain();
        byte[] decode = Base64.decode(IJniInterface.dMWPN(str, str2), 0);
        if (!(decode == null || decode.length == 0)) {
            obtain.unmarshall(decode, 0, decode.length);
            obtain.setDataPosition(0);
        }
        if (obtain.dataSize() == 0) {
            obtain.recycle();
            return null;
        }
        Bundle readBundle = obtain.readBundle();
        obtain.recycle();
        return readBundle;
    }

    private int realNameAuthentication(String str, String str2, String str3, String str4, ITsmCallback iTsmCallback) {
        Class<?> activityClass;
        int sceneIndex;
        RequestRealNameAuthentication requestRealNameAuthentication = (RequestRealNameAuthentication) UPUtils.fromJson(str, RequestRealNameAuthentication.class);
        if (requestRealNameAuthentication == null) {
            return -3;
        }
        if (TextUtils.isEmpty(requestRealNameAuthentication.getMerchantId()) || TextUtils.isEmpty(requestRealNameAuthentication.getUserId())) {
            return -3;
        }
        String scene = requestRealNameAuthentication.getScene();
        if (!hasPermission(str2, str3)) {
            return -4;
        }
        Bundle bundle = new Bundle();
        if (scene == null) {
            scene = "0";
        }
        switch (scene) {
            case "1":
                sceneIndex = 0;
                break;
            case "2":
                sceneIndex = 1;
                break;
            case "3":
                sceneIndex = 2;
                break;
            default:
                sceneIndex = -1;
                break;
        }
        switch (sceneIndex) {
            case 0:
                activityClass = RealNameFaceActivity.class;
                break;
            case 1:
                activityClass = RealFaceAuthGuideActivity.class;
                break;
            case 2:
                activityClass = RealNameAuthGuideNewActivity.class;
                break;
            default:
                activityClass = RealNameAuthGuideActivity.class;
                break;
        }
        bundle.putString("activityPath", activityClass.getName());
        bundle.putString("encryptData", IJniInterface.eMWPN(str4, str));
        bundle.putString("packageName", str4);
        bundle.putString("activityPackageName", this.context.getPackageName());
        bundle.putInt("startActivity", 1);
        bundle.putInt("startActivityFlag", -1);
        bundle.putString("errorCode", "10000");
        UPRealNameCallbackManager.INSTANCE.add(str4, iTsmCallback);
        try {
            iTsmCallback.onResult(bundle);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            UPRealNameCallbackManager.INSTANCE.remove(str4);
            return 0;
        }
    }

    public void release() {
        if (this.dispatcher != null) {
            this.dispatcher.release();
            this.dispatcher = null;
        }
    }

    @Override
    public int acquireSEAppList(AcquireSEAppListRequestParams acquireSEAppListRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String str;
        Logger.debug("tsmservice stub execute acquireSEAppList");
        synchronized (this.dispatcher) {
            if (acquireSEAppListRequestParams == null || iTsmCallback == null) {
                return -3;
            }
            Bundle params = acquireSEAppListRequestParams.getParams();
            if (params != null) {
                str = params.getString("encryptData");
            } else {
                str = "";
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, acquireSEAppListRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    return -2;
                }
                String packageHash = getPackageHash(resolveCallerPackage, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, acquireSEAppListRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                    return -4;
                }
                if (!TextUtils.isEmpty(str)) {
                    this.decodeBundle(resolveCallerPackage, str);
                }
                this.dispatcher.acquireSEAppList(this.context.getPackageName(), resolveCallerPackage, resolveJarName, resolveHashByType, iTsmCallback);
                return 0;
            }
            return -5;
        }
    }

    @Override
    public int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayRequestParams, ITsmCallback iTsmCallback, ITsmProgressCallback iTsmProgressCallback) {
    	String str;
    	String trackMessage;
        synchronized (this.dispatcher) {
            UPLog.e("stub, addCardToVendorPay");
            if (addCardToVendorPayRequestParams != null) {
                if (iTsmCallback != null) {
                    Bundle params = addCardToVendorPayRequestParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String string = params.getString("encryptData");
                    if (TextUtils.isEmpty(string)) {
                        str = "invalid_params";
                        trackMessage = "addCardToVendorPay";
                        SensorsTracker.trackMessage(str, trackMessage);
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, addCardToVendorPayRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                        	trackMessage = "addCardToVendorPay";
                            str = "invalid_session_key";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                        	trackMessage = "addCardToVendorPay";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, addCardToVendorPayRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        Bundle decodeBundle = this.decodeBundle(resolveCallerPackage, string);
                        if (decodeBundle == null) {
                            return -3;
                        }
                        String string2 = decodeBundle.getString("cardType");
                        String string3 = decodeBundle.getString("issuerId");
                        String string4 = decodeBundle.getString("cardInfo");
                        if (TextUtils.isEmpty(string2) || TextUtils.isEmpty(string3) || TextUtils.isEmpty(string4)) {
                        	trackMessage = "addCardToVendorPay";
                            str = "invalid_params";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -3;
                        }
                        this.dispatcher.addCardToVendorPay(resolveCallerPackage, resolveJarName, resolveHashByType, string2, string3, string4, iTsmCallback, iTsmProgressCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            str = "invalid_params";
            trackMessage = "addCardToVendorPay";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int cancelPay(CancelPayRequestParams cancelPayRequestParams) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, cancelPay");
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, cancelPayRequestParams.getReserve());
            if (resolveCallerPackage == null) {
                return -2;
            }
            String packageHash = getPackageHash(resolveCallerPackage, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int checkJarVersion = this.checkJarVersion(resolveCallerPackage, cancelPayRequestParams.getReserve());
            String packageName = this.resolveHashByType(checkJarVersion, packageHash);
            String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
            if (!this.hasPermission(resolveJarName, packageName)) {
                return -4;
            }
            KeyboardResourceCache instance = KeyboardResourceCache.getInstance(this.context);
            instance.notifyCallbackError(resolveCallerPackage);
            IJniInterface.cPD(resolveCallerPackage + "2002");
            instance.clearCounter(resolveCallerPackage + "2002");
            KeyboardActivity activity = instance.getActivity(resolveCallerPackage);
            if (activity != null) {
                activity.runOnUiThread(new KeyboardRunnableThree(this, activity));
            }
            return 0;
        }
    }

    @Override
    public int cardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        Logger.debug("tsmservice stub execute cardListStatusChanged");
        synchronized (this.dispatcher) {
            if (cardListStatusChangedRequestParams == null || iTsmCallback == null) {
                SensorsTracker.trackMessage("invalid_params", "cardListStatusChanged");
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, cardListStatusChangedRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    SensorsTracker.trackMessage("invalid_session_key", "cardListStatusChanged");
                    return -2;
                }
                String packageHash = getPackageHash(resolveCallerPackage, false);
                if (TextUtils.isEmpty(packageHash)) {
                    SensorsTracker.trackMessage("invalid_caller", "cardListStatusChanged");
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, cardListStatusChangedRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                    return -4;
                }
                this.dispatcher.cardListStatusChanged(resolveCallerPackage, resolveJarName, resolveHashByType, iTsmCallback);
                return 0;
            }
            return -5;
        }
    }

    @Override
    public int clearEncryptData(int i) throws RemoteException {
        synchronized (this.dispatcher) {
            if (i >= 2000 && i <= 2002) {
                PackageInfo packageInfo = UPUtils.getPackageInfo(this.context, Binder.getCallingUid());
                String packageName = UPUtils.getPackageName(packageInfo);
                String hashString = UPUtils.getHashString(packageInfo);
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(hashString)) {
                    return -5;
                } else if (!hasPermission(packageName, hashString)) {
                    return -4;
                } else {
                    if (!IJniInterface.cSKV(packageName)) {
                        return -2;
                    }
                    IJniInterface.cPD(packageName + i);
                    KeyboardResourceCache.getInstance(this.context).clearCounter(packageName + i);
                    return 0;
                }
            } else {
                return -3;
            }
        }
    }

    @Override
    public int clearKeyboardEncryptData(ClearEncryptDataRequestParams clearEncryptDataRequestParams, int i) throws RemoteException {
        synchronized (this.dispatcher) {
            if (i >= 2000 && i <= 2002) {
                String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                if (packageNamesForUid != null) {
                    String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, clearEncryptDataRequestParams.getReserve());
                    if (resolveCallerPackage == null) {
                        return -2;
                    }
                    String packageHash = getPackageHash(resolveCallerPackage, false);
                    if (TextUtils.isEmpty(packageHash)) {
                        return -5;
                    }
                    int checkJarVersion = this.checkJarVersion(resolveCallerPackage, clearEncryptDataRequestParams.getReserve());
                    String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                    String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                    if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                        return -4;
                    }
                    IJniInterface.cPD(resolveCallerPackage + i);
                    KeyboardResourceCache.getInstance(this.context).clearCounter(resolveCallerPackage + i);
                    return 0;
                }
                return -5;
            }
            return -3;
        }
    }

    @Override
    public int commonInterface(String requestParams, String reserve, ITsmCallback iTsmCallback, ITsmProgressCallback iTsmProgressCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            if (iTsmCallback == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, reserve);
            if (resolveCallerPackage == null) {
                return -2;
            }
            String packageHash = getPackageHash(resolveCallerPackage, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int checkJarVersion = this.checkJarVersion(resolveCallerPackage, reserve);
            String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
            String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
            String decryptRequestParams = this.decryptParams(resolveCallerPackage, requestParams);
            UPLog.d("hostPackageName: " + resolveJarName);
            UPLog.d("hostHash: " + resolveHashByType);
            UPLog.d("srcPackageName: " + resolveCallerPackage);
            // the decrypted request may carry tokens and personal data, so only its size is logged
            UPLog.d("decryptRequestParams length: " + (decryptRequestParams == null ? 0 : decryptRequestParams.length()));
            return this.dispatchByInterfaceId(decryptRequestParams, resolveJarName, resolveHashByType, resolveCallerPackage, iTsmCallback, iTsmProgressCallback);
        }
    }

    @Override
    public int encryptData(EncryptDataRequestParams encryptDataRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String trackMessage;
    	String str;
        synchronized (this.dispatcher) {
            UPLog.e("stub, encryptData");
            if (encryptDataRequestParams != null) {
                if (iTsmCallback != null) {
                    ArrayList<String> arrayList = (ArrayList) encryptDataRequestParams.getData();
                    if (arrayList == null || arrayList.size() == 0) {
                        SensorsTracker.trackMessage("invalid_params", "encryptData");
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, encryptDataRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                        	trackMessage = "encryptData";
                            str = "invalid_session_key";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                        	trackMessage = "encryptData";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, encryptDataRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        this.dispatcher.encryptData(resolveCallerPackage, resolveJarName, resolveHashByType, arrayList, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            trackMessage = "encryptData";
            str = "invalid_params";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int exchangeKey(String str, String[] strArr) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null || TextUtils.isEmpty(str)) {
                return -5;
            }
            String eK = IJniInterface.eK(str, packageNamesForUid);
            strArr[0] = eK;
            return 0;
        }
    }

    @Override
    public int getEncryptData(GetEncryptDataRequestParams getEncryptDataRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            if (iTsmCallback == null || getEncryptDataRequestParams == null) {
                return -3;
            }
            int type = getEncryptDataRequestParams.getType();
            if (type < 2000 || type > 2002) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getEncryptDataRequestParams.getReserve());
            if (resolveCallerPackage == null) {
                return -2;
            }
            if (type == 2002 && !resolveCallerPackage.equals("com.miui.tsmclient")) {
                return -6;
            }
            String packageHash = getPackageHash(resolveCallerPackage, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int checkJarVersion = this.checkJarVersion(resolveCallerPackage, getEncryptDataRequestParams.getReserve());
            String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
            String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
            if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                return -4;
            }
            String pan = getEncryptDataRequestParams.getPan();
            this.dispatcher.getEncryptData(resolveCallerPackage, resolveJarName, resolveHashByType, type, pan, iTsmCallback);
            return 0;
        }
    }

    @Override
    public int getMessageDetails(GetMessageDetailsRequestParams getMessageDetailsRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String str;
    	String resolveCallerPackage;
    	String hostSignHashString;
        Logger.debug("tsmservice stub getMessageDetails");
        synchronized (this.dispatcher) {
            if (getMessageDetailsRequestParams == null || iTsmCallback == null) {
                return -3;
            }
            Bundle params = getMessageDetailsRequestParams.getParams();
            if (params == null) {
                return -3;
            }
            String str2 = params.getString("encryptData");
            if (TextUtils.isEmpty(str2)) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getMessageDetailsRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    return -2;
                }
                hostSignHashString = getPackageHash(resolveCallerPackage, true);
                if (TextUtils.isEmpty(hostSignHashString)) {
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, getMessageDetailsRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, hostSignHashString);
                str = resolveJarName(checkJarVersion, resolveCallerPackage);
                Bundle decodeBundle = decodeBundle(resolveCallerPackage, str2);
                if (decodeBundle == null) {
                    return -3;
                }
                String string = decodeBundle.getString("tokenId");
                String string2 = decodeBundle.getString("tag");
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2) && string2.length() <= 22) {
                    this.dispatcher.getMessageDetails(this.context.getPackageName(), resolveCallerPackage, str, resolveHashByType, string, string2, iTsmCallback);
                    return 0;
                }
            } else {
                return -5;
            }
            return -3;
        }
    }

    @Override
    public int getPubKey(int i, String[] strArr) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            if (1000 == i) {
                strArr[0] = IJniInterface.gPK(packageNamesForUid);
            } else if (1001 == i) {
                String[] strArr2 = new String[packageNamesForUid.length];
                for (int i2 = 0; i2 < packageNamesForUid.length; i2++) {
                    strArr2[i2] = packageNamesForUid[i2] + "_keyboard";
                }
                strArr[0] = IJniInterface.gPK(strArr2);
            } else {
                return -3;
            }
            return 0;
        }
    }

    @Override
    public int getSEId(GetSeIdRequestParams getSeIdRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        String trackMessage;
    	String str;
        synchronized (this.dispatcher) {
            UPLog.e("stub, getSEId");
            if (getSeIdRequestParams != null) {
                if (iTsmCallback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getSeIdRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "getSEId");
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                        	trackMessage = "getSEId";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, getSeIdRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        this.dispatcher.getSEId(resolveCallerPackage, resolveJarName, resolveHashByType, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            trackMessage = "getSEId";
            str = "invalid_params";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int getTransactionDetails(GetTransactionDetailsRequestParams getTransactionDetailsRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String str2;
        Logger.debug("tsmservice stub get transaction details");
        synchronized (this.dispatcher) {
            if (getTransactionDetailsRequestParams == null || iTsmCallback == null) {
                return -3;
            }
            Bundle params = getTransactionDetailsRequestParams.getParams();
            if (params == null) {
                return -3;
            }
            String string = params.getString("encryptData");
            if (TextUtils.isEmpty(string)) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getTransactionDetailsRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    return -2;
                }
                String packageHash = getPackageHash(resolveCallerPackage, true);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, getTransactionDetailsRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                str2 = resolveJarName(checkJarVersion, resolveCallerPackage);
                Bundle decodeBundle = decodeBundle(resolveCallerPackage, string);
                if (decodeBundle == null) {
                    return -3;
                }
                String string2 = decodeBundle.getString("tokenId");
                String string3 = decodeBundle.getString("tag");
                if (!TextUtils.isEmpty(string2) && !TextUtils.isEmpty(string3) && string3.length() <= 22) {
                    this.dispatcher.getTransactionDetails(this.context.getPackageName(), resolveCallerPackage, str2, resolveHashByType, string2, string3, iTsmCallback);
                    return 0;
                }
            } else {
                return -5;
            }
            return -3;
        }
    }

    @Override
    public int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String str;
    	String trackMessage;
        synchronized (this.dispatcher) {
            UPLog.e("stub, getVendorPayStatus");
            if (getVendorPayStatusRequestParams != null) {
                if (iTsmCallback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getVendorPayStatusRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                        	trackMessage = "getVendorPayStatus";
                            str = "invalid_session_key";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                        	trackMessage = "getVendorPayStatus";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, getVendorPayStatusRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        this.dispatcher.getVendorPayStatus(resolveCallerPackage, resolveJarName, resolveHashByType, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            trackMessage = "getVendorPayStatus";
            str = "invalid_params";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int getVendorPayStatusForBankApp(GetVendorPayStatusRequestParams getVendorPayStatusRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, getVendorPayStatusForBankApp");
            if (getVendorPayStatusRequestParams == null || iTsmCallback == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, getVendorPayStatusRequestParams.getReserve());
            if (resolveCallerPackage == null) {
                return -2;
            }
            String packageHash = getPackageHash(resolveCallerPackage, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            String resolveJarName = this.resolveJarName(this.checkJarVersion(resolveCallerPackage, getVendorPayStatusRequestParams.getReserve()), resolveCallerPackage);
            this.dispatcher.getVendorPayStatusForBankApp(resolveCallerPackage, resolveJarName, packageHash, iTsmCallback);
            return 0;
        }
    }

    @Override
    public int hideKeyboard() throws RemoteException {
        synchronized (this.dispatcher) {
            PackageInfo packageInfo = UPUtils.getPackageInfo(this.context, Binder.getCallingUid());
            String packageName = UPUtils.getPackageName(packageInfo);
            String hashString = UPUtils.getHashString(packageInfo);
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(hashString)) {
                return -5;
            } else if (!hasPermission(packageName, hashString)) {
                return -4;
            } else {
                if (!IJniInterface.cSKV(packageName)) {
                    return -2;
                }
                KeyboardActivity activity = KeyboardResourceCache.getInstance(this.context).getActivity(packageName);
                if (activity != null) {
                    activity.runOnUiThread(new KeyboardRunnableOne(this, activity));
                    return 0;
                }
                return -5;
            }
        }
    }

    @Override
    public int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardRequestParams) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, hideSafetyKeyboardRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    return -2;
                }
                String packageHash = getPackageHash(resolveCallerPackage, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, hideSafetyKeyboardRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                    return -4;
                }
                KeyboardActivity activity = KeyboardResourceCache.getInstance(this.context).getActivity(resolveCallerPackage);
                if (activity != null) {
                    activity.runOnUiThread(new KeyboardRunnableTwo(this, activity));
                    return 0;
                }
                return -5;
            }
            return -5;
        }
    }

    @Override
    public int init(InitRequestParams initRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        String str;
    	String uid;
        synchronized (this.dispatcher) {
            UPLog.e("stub, init");
            if (initRequestParams != null) {
                if (iTsmCallback != null) {
                    String packageName = this.context.getPackageName();
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        uid = resolveCallerPackage(packageNamesForUid, initRequestParams.getReserve());
                        if (uid == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "init");
                            return -2;
                        }
                        SensorsDataHelper.enableSensorsData(uid, this.context, AppPaths.debugEnabled);
                        String packageHash = getPackageHash(uid, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "init");
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(uid, initRequestParams.getReserve());
                        String resolveJarName = this.resolveJarName(checkJarVersion, uid);
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        this.dispatcher.init(packageName, uid, resolveJarName, resolveHashByType, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            str = "init";
            uid = "invalid_params";
            SensorsTracker.trackMessage(uid, str);
            return -3;
        }
    }

    @Override
    public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams onlinePaymentVerifyRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String trackMessage;
    	String str;
        synchronized (this.dispatcher) {
            UPLog.e("stub, onlinePaymentVerify");
            if (onlinePaymentVerifyRequestParams != null) {
                if (iTsmCallback != null) {
                    Bundle params = onlinePaymentVerifyRequestParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String string = params.getString("encryptData");
                    if (TextUtils.isEmpty(string)) {
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, onlinePaymentVerifyRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                        	trackMessage = "onlinePaymentVerify";
                            str = "invalid_session_key";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                        	trackMessage = "onlinePaymentVerify";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, onlinePaymentVerifyRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        Bundle decodeBundle = this.decodeBundle(resolveCallerPackage, string);
                        if (decodeBundle == null) {
                            return -3;
                        }
                        String string2 = decodeBundle.getString("orderNumber");
                        String string3 = decodeBundle.getString("merchantName");
                        String string4 = decodeBundle.getString("merchantId");
                        long j = decodeBundle.getLong("orderAmount");
                        long j2 = decodeBundle.getLong("discountAmount");
                        long j3 = decodeBundle.getLong("payAmount");
                        String string5 = decodeBundle.getString("signedData");
                        int i = decodeBundle.getInt("signKeyIndex");
                        String string6 = decodeBundle.getString("currencyCode");
                        String string7 = decodeBundle.getString("supportCardAttr");
                        String string8 = decodeBundle.getString("queryId");
                        if (TextUtils.isEmpty(string2) || TextUtils.isEmpty(string3) || TextUtils.isEmpty(string4) || j < 0 || j2 < 0 || j3 < 0 || TextUtils.isEmpty(string5) || TextUtils.isEmpty(string6)) {
                        	trackMessage = "onlinePaymentVerify";
                            str = "invalid_params";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -3;
                        }
                        String str2 = string2;
                        String str3 = string3;
                        String str4 = string4;
                        long j4 = j;
                        long j5 = j2;
                        long j6 = j3;
                        String str5 = string5;
                        int i2 = i;
                        String str6 = string6;
                        String str7 = string7;
                        String str8 = string8;
                        this.dispatcher.onlinePaymentVerify(resolveCallerPackage, resolveJarName, resolveHashByType, str2, str3, str4, j4, j5, j6, str5, i2, str6, str7, str8, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            trackMessage = "onlinePaymentVerify";
            str = "invalid_params";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int payResultNotify(PayResultNotifyRequestParams payResultNotifyRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, payResultNotify");
            if (payResultNotifyRequestParams != null) {
                if (iTsmCallback != null) {
                    Bundle params = payResultNotifyRequestParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String string = params.getString("encryptData");
                    if (TextUtils.isEmpty(string)) {
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, payResultNotifyRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, payResultNotifyRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        Bundle decodeBundle = this.decodeBundle(resolveCallerPackage, string);
                        if (decodeBundle == null) {
                            return -3;
                        }
                        String string2 = decodeBundle.getString("errorCode");
                        String string3 = decodeBundle.getString("errorDesc");
                        String string4 = decodeBundle.getString("extraInfo");
                        String string5 = decodeBundle.getString("queryId");
                        if (TextUtils.isEmpty(string2)) {
                            return -3;
                        }
                        this.dispatcher.payResultNotify(resolveCallerPackage, resolveJarName, resolveHashByType, string2, string3, string4, string5, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            return -3;
        }
    }

    @Override
    public int pinRequest(PinRequestRequestParams pinRequestRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, pinRequest");
            if (pinRequestRequestParams == null || iTsmCallback == null) {
                return -3;
            }
            Bundle params = pinRequestRequestParams.getParams();
            String string = params != null ? params.getString("encryptData") : "";
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, pinRequestRequestParams.getReserve());
            if (resolveCallerPackage == null) {
                return -2;
            }
            String packageHash = getPackageHash(resolveCallerPackage, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int checkJarVersion = this.checkJarVersion(resolveCallerPackage, pinRequestRequestParams.getReserve());
            String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
            String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
            if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                return -4;
            }
            int i = -1;
            if (!TextUtils.isEmpty(string)) {
                Bundle decodeBundle = this.decodeBundle(resolveCallerPackage, string);
                if (decodeBundle == null) {
                    return -3;
                }
                if (decodeBundle.containsKey("actionType") && 2 != decodeBundle.getInt("actionType")) {
                    return -3;
                }
                i = decodeBundle.getInt("actionType", -1);
            }
            this.dispatcher.pinRequest(resolveCallerPackage, resolveJarName, resolveHashByType, i, iTsmCallback);
            return 0;
        }
    }

    @Override
    public int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusRequestParams, ITsmCallback iTsmCallback) throws RemoteException {
    	String str;
    	String trackMessage;
        synchronized (this.dispatcher) {
            UPLog.e("stub, queryVendorPayStatus");
            if (queryVendorPayStatusRequestParams != null) {
                if (iTsmCallback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, queryVendorPayStatusRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                            trackMessage = "queryVendorPayStatus";
                            str = "invalid_session_key";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            trackMessage = "queryVendorPayStatus";
                            str = "invalid_caller";
                            SensorsTracker.trackMessage(str, trackMessage);
                            return -5;
                        }
                        String resolveJarName = this.resolveJarName(this.checkJarVersion(resolveCallerPackage, queryVendorPayStatusRequestParams.getReserve()), resolveCallerPackage);
                        this.dispatcher.queryVendorPayStatus(resolveCallerPackage, resolveJarName, packageHash, iTsmCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            trackMessage = "queryVendorPayStatus";
            str = "invalid_params";
            SensorsTracker.trackMessage(str, trackMessage);
            return -3;
        }
    }

    @Override
    public int setSafetyKeyboardBitmap(SafetyKeyboardRequestParams safetyKeyboardRequestParams) throws RemoteException {
        synchronized (this.dispatcher) {
            if (safetyKeyboardRequestParams == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, safetyKeyboardRequestParams.getReserve());
                if (resolveCallerPackage == null) {
                    return -2;
                }
                String packageHash = getPackageHash(resolveCallerPackage, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int checkJarVersion = this.checkJarVersion(resolveCallerPackage, safetyKeyboardRequestParams.getReserve());
                String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                    return -4;
                }
                this.dispatcher.setSafetyKeyboardBitmap(resolveCallerPackage, resolveJarName, resolveHashByType, safetyKeyboardRequestParams);
                return 0;
            }
            return -5;
        }
    }

    @Override
    public int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardRequestParams, int i, OnSafetyKeyboardCallback onSafetyKeyboardCallback, ITsmActivityCallback iTsmActivityCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            if (i >= 2000 && i <= 2002) {
                if (safetyKeyboardRequestParams != null && safetyKeyboardRequestParams.getParams() != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String resolveCallerPackage = resolveCallerPackage(packageNamesForUid, safetyKeyboardRequestParams.getReserve());
                        if (resolveCallerPackage == null) {
                            return -2;
                        }
                        String packageHash = getPackageHash(resolveCallerPackage, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            return -5;
                        }
                        int checkJarVersion = this.checkJarVersion(resolveCallerPackage, safetyKeyboardRequestParams.getReserve());
                        String resolveHashByType = this.resolveHashByType(checkJarVersion, packageHash);
                        String resolveJarName = this.resolveJarName(checkJarVersion, resolveCallerPackage);
                        if (!this.hasPermission(resolveJarName, resolveHashByType)) {
                            return -4;
                        }
                        int callingPid = Binder.getCallingPid();
                        this.dispatcher.showSafetyKeyboard(resolveCallerPackage, resolveJarName, resolveHashByType, safetyKeyboardRequestParams, i, callingPid, onSafetyKeyboardCallback, iTsmActivityCallback);
                        return 0;
                    }
                    return -5;
                }
                return -3;
            }
            return -3;
        }
    }
}
