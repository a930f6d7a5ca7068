/*
 * Serves the ITsmService binder interface. Each call identifies the calling app from
 * Binder.getCallingUid and resolves one source package through resolveCallerPackage. It then
 * computes that package's hash and derives a host name and host hash from the reserve string
 * through checkJarVersion, resolveJarName and resolveHashByType. Most calls then check
 * UPDataEngine permission, validate and decode the request, and forward it to the TsmMiService
 * dispatcher, which reports results later through the callbacks. Every entry point holds the
 * dispatcher's monitor, so calls on one instance run one at a time, and release must be the last
 * call.
 */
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

/**
 * Binder stub whose public methods return a status int at once rather than a result. 0 means the
 * request was accepted and passed on, -2 that the caller package could not be resolved, -3 bad or
 * missing input, -4 a failed permission check, -5 mostly a missing caller identity or hash, and -6
 * an unsupported interface id or type. Actual results reach the caller later through ITsmCallback.
 */
public class TsmServiceImpl extends ITsmService.Stub {
    /**
     * Used for package lookups by UID or name, for the UPDataEngine and KeyboardResourceCache
     * singletons, and for this service's own package name.
     */
    private Context context;
    /**
     * Receives every validated request and also serves as the lock object for every entry point;
     * it is set in the constructor and cleared by release.
     */
    private TsmMiService dispatcher;

    /**
     * Yields the caller type used by resolveJarName and resolveHashByType, and only ever returns 0
     * or 1. It gives 1 when reserve is empty, or when the string IJniInterface.dMWPN returns for
     * it parses as JSON with a non-empty jarVersionCode. It gives 0 when that string is empty, is
     * not JSON, or lacks the key.
     */
    private int checkJarVersion(String sourcePackageName, String reserve) {
        // An absent reserve counts as type 1, so a caller sending no reserve gets its own package
        // name and hash as its host identity.
        if (TextUtils.isEmpty(reserve)) {
            return 1;
        }
        String decryptedReserve = IJniInterface.dMWPN(sourcePackageName, reserve);
        if (TextUtils.isEmpty(decryptedReserve)) {
            return 0;
        }
        try {
            // optString returns an empty string for a missing key, so a missing and an empty
            // jarVersionCode both give type 0.
            String jarVersionCode = new JSONObject(decryptedReserve).optString("jarVersionCode");
            if (TextUtils.isEmpty(jarVersionCode)) {
                return 0;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Handles interface id 1001 by mapping the decrypted request JSON onto RequestCheckPhoneNumber
     * and forwarding only its phone number to the dispatcher.
     */
    private int checkPhoneNumber(String requestJson, String hostPackageName, String hostHash, String srcPackageName,
                                 ITsmCallback callback) {
        RequestCheckPhoneNumber requestCheckPhoneNumber = UPUtils.fromJson(requestJson, RequestCheckPhoneNumber.class);
        // A null result from fromJson and an empty phone number both give -3 before the dispatcher
        // is touched.
        if (requestCheckPhoneNumber == null) {
            return -3;
        }
        if (TextUtils.isEmpty(requestCheckPhoneNumber.getPhoneNumber())) {
            return -3;
        }
        this.dispatcher.checkPhoneNumber(hostPackageName, hostHash, srcPackageName, requestCheckPhoneNumber.getPhoneNumber(), callback);
        return 0;
    }

    /**
     * Routes a decrypted commonInterface request by its integer interfaceId: 1001 is the phone
     * check, 1002 the promotion query, 1003 real-name authentication, 1004 a fixed command and
     * 1005 the base request. Any other id gives -6, and a missing or unparsable id gives -3. For
     * example, a body with interfaceId 1003 reaches realNameAuthentication, which then does its
     * own permission check.
     */
    private int dispatchByInterfaceId(String requestJson, String hostPackageName, String hostHash, String srcPackageName,
                                      ITsmCallback callback, ITsmProgressCallback progressCallback) {
        int interfaceId = parseInterfaceId(requestJson);
        if (interfaceId == -1) {
            return -3;
        }
        // Only 1002 is gated here, before its body is parsed; 1003 checks permission inside its
        // handler after validating fields, and 1001, 1004 and 1005 run without hasPermission.
        if (interfaceId == 1002 && !hasPermission(hostPackageName, hostHash)) {
            return -4;
        }
        if (interfaceId == 1001) {
            return checkPhoneNumber(requestJson, hostPackageName, hostHash, srcPackageName, callback);
        }

        if (interfaceId == 1002) {
            return queryPromotion(requestJson, hostPackageName, hostHash, srcPackageName, callback);
        }

        if (interfaceId == 1003) {
            return realNameAuthentication(requestJson, hostPackageName, hostHash, srcPackageName, callback);
        }

        if (interfaceId == 1004) {
            return handleDefaultRequest(requestJson, hostPackageName, hostHash, srcPackageName, callback);
        }

        // Every id other than the five known ones ends here, so only 1005 falls through to
        // handleBaseRequest.
        if (interfaceId != 1005) {
            return -6;
        }
        return handleBaseRequest(requestJson, hostPackageName, hostHash, srcPackageName, callback);
    }

    /**
     * Chooses the host hash that hasPermission checks. Type 1 uses the caller's own package hash,
     * and type 2 uses the value from IJniInterface.gUPH when it is non-empty. Everything else,
     * including type 0 from checkJarVersion, yields an empty string.
     */
    private String resolveHashByType(int callerType, String packageHash) {
        if (1 == callerType) {
            return packageHash;
        }
        if (2 == callerType) {
            String upHash = IJniInterface.gUPH();
            if (!TextUtils.isEmpty(upHash)) {
                return upHash;
            }
        }
        return "";
    }

    /**
     * Computes the caller's package hash with either SHA-256 or the default UPUtils hash; callers
     * treat an empty result as -5. The message and transaction details calls pass true and all
     * others pass false, so the same package yields different host hashes depending on the entry
     * point.
     */
    private String getPackageHash(String packageName, boolean useSha256) {
        PackageInfo packageInfo = UPUtils.getPackageInfo(context, packageName);
        return useSha256 ? UPUtils.getSHA256HashString(packageInfo) : UPUtils.getHashString(packageInfo);
    }

    /**
     * Turns the package names that share the calling UID into one source package name, or returns
     * null to reject the call. An empty array skips both branches' checks, runs no loop iteration
     * and returns null. The two branches differ in whether the name comes from the UID list or
     * from the reserve.
     */
    private String resolveCallerPackage(String[] packageNames, String reserve) {
        String callerPackage = null;
        // One package on the UID: it must pass IJniInterface.cSKV, and when reserve is given,
        // dMWPN's output for it must be non-empty and parse as a JSON object. The object's content
        // is never read.
        if (1 == packageNames.length) {
            if (!IJniInterface.cSKV(packageNames[0])) {
                return null;
            }
            if (!TextUtils.isEmpty(reserve)) {
                String decryptedReserve = IJniInterface.dMWPN(packageNames[0], reserve);
                if (TextUtils.isEmpty(decryptedReserve)) {
                    return null;
                }
                try {
                    // The parsed object is discarded; constructing it only proves the decoded
                    // reserve is valid JSON.
                    new JSONObject(decryptedReserve);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return packageNames[0];
        }
        // Shared-UID case: the package name comes from the decoded reserve rather than from the
        // UID list. Every package must pass cSKV and must yield JSON from dMWPN.
        for (int i = 0; i < packageNames.length; i++) {
            if (!IJniInterface.cSKV(packageNames[i])) {
                return null;
            }
            // Here the reserve is decoded once per package with no emptiness shortcut, so any
            // package whose output is empty rejects the whole call.
            String decryptedReserve = IJniInterface.dMWPN(packageNames[i], reserve);
            if (TextUtils.isEmpty(decryptedReserve)) {
                return null;
            }
            String packageName = null;
            try {
                packageName = new JSONObject(decryptedReserve).optString("packageName");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // The first non-empty packageName is kept and every later one must equal it. For
            // example, the values a.b, a.b and a.c return null on the third package.
            if (!TextUtils.isEmpty(callerPackage)) {
                if (!callerPackage.equals(packageName)) {
                    return null;
                }
            } else {
                callerPackage = packageName;
            }
        }
        return callerPackage;
    }

    /**
     * Returns true when the caller must be rejected by handleBaseRequest. That happens when
     * IJniInterface.gUPQPH256 yields nothing, when srcPackageName differs from the fixed package
     * literal, or when that package's SHA-256 hash differs from the stored value. Only a matching
     * name and a matching hash return false.
     */
    private boolean checkUpqpHash(String srcPackageName) {
        boolean isUpqp = true;
        String hostHash256 = UPUtils.getSHA256HashString(UPUtils.getPackageInfo(this.context, srcPackageName));
        String upqpHash256 = IJniInterface.gUPQPH256();
        UPLog.d("Stub: checkUPQPPkgAndHash");
        UPLog.d("srcPackageName: " + srcPackageName);
        UPLog.d("hostHash256: " + hostHash256);
        UPLog.d("UPQPPHash256: " + upqpHash256);
        // With no reference hash to compare against, every caller is refused.
        if (TextUtils.isEmpty(upqpHash256)) {
            return true;
        }
        if (!"com.unionpay".equals(srcPackageName) || !upqpHash256.equals(hostHash256)) {
            isUpqp = false;
        }
        // isUpqp ends true only on a full match, so negating it gives the rejection flag that
        // handleBaseRequest expects.
        return !isUpqp;
    }

    /**
     * Each instance creates its own TsmMiService, so the lock and all dispatched work belong to
     * that instance.
     */
    public TsmServiceImpl(Context context) {
        this.context = context;
        this.dispatcher = new TsmMiService(context);
    }

    /**
     * 解析interfaceId
     */
    private int parseInterfaceId(String requestJson) {
        // getInt throws JSONException for invalid JSON, a missing key or a value that cannot
        // convert to int. All of these map to -1, which dispatchByInterfaceId reports as -3, and
        // that includes the empty string decryptParams returns for empty input.
        try {
            return new JSONObject(requestJson).getInt("interfaceId");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Interface 1005 is refused with -5 unless checkUpqpHash accepts the source package; otherwise
     * it goes to processBaseRequest and returns 0.
     */
    private int handleBaseRequest(String requestJson, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        if (checkUpqpHash(srcPackageName)) {
            return -5;
        }
        this.dispatcher.processBaseRequest(hostPackageName, hostHash, srcPackageName, callback);
        return 0;
    }

    /**
     * Chooses the host package name that pairs with resolveHashByType. Type 0 gives an empty name
     * and type 1 the caller's own package. Type 2 gives the IJniInterface.gTSMPPN value with
     * ".jar" appended, so x becomes x.jar. Any other type, or an empty gTSMPPN value, gives an
     * empty name. For example, type 1 for package p.q gives host name p.q and, through
     * resolveHashByType, p.q's own hash.
     */
    private String resolveJarName(int callerType, String srcPackageName) {
        if (callerType == 0) {
            return "";
        } else if (callerType == 1) {
            return srcPackageName;
        } else {
            if (callerType != 2) {
                return "";
            }
            String tsmpPackageName = IJniInterface.gTSMPPN();
            if (TextUtils.isEmpty(tsmpPackageName)) {
                return "";
            }
            return tsmpPackageName + ".jar";
        }
    }

    /**
     * Delegates the decision to the UPDataEngine singleton for this package and hash. The empty
     * name and empty hash produced for caller type 0 are passed on unchanged.
     */
    private boolean hasPermission(String packageName, String hash) {
        if (UPDataEngine.getInstance(this.context).checkPermission(packageName, hash)) {
            return true;
        }
        return false;
    }

    /**
     * Interface 1002 needs both token and queryId to be non-empty, else it returns -3. Permission
     * was already checked in dispatchByInterfaceId before this runs.
     */
    private int queryPromotion(String requestJson, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        QueryPromotionRequest queryPromotionRequest = UPUtils.fromJson(requestJson, QueryPromotionRequest.class);
        if (queryPromotionRequest == null) {
            return -3;
        }
        if (TextUtils.isEmpty(queryPromotionRequest.getToken()) || TextUtils.isEmpty(queryPromotionRequest.getQueryId())) {
            return -3;
        }
        this.dispatcher.queryPromotion(hostPackageName, hostHash, srcPackageName, queryPromotionRequest.getToken(), queryPromotionRequest.getQueryId(), callback);
        return 0;
    }

    /**
     * Returns an empty string when either input is empty, so dMWPN never receives an empty package
     * or payload. The caller then fails in parseInterfaceId on the empty string and returns -3.
     */
    private String decryptParams(String srcPackageName, String encryptedParams) {
        if (TextUtils.isEmpty(encryptedParams) || TextUtils.isEmpty(srcPackageName)) {
            return "";
        }
        return IJniInterface.dMWPN(srcPackageName, encryptedParams);
    }

    /**
     * Interface 1004 ignores the request body and the host hash, and sends the fixed command code
     * "10052" with null extra arguments.
     */
    private int handleDefaultRequest(String requestJson, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        this.dispatcher.sendCommand("10052", hostPackageName, srcPackageName, null, callback, null);
        return 0;
    }

    /**
     * Turns the caller's encoded payload back into a Bundle. The dMWPN output is Base64-decoded,
     * the bytes are unmarshalled into a Parcel, and one Bundle is read from the start. When
     * decoding gives no bytes the parcel stays empty with dataSize 0, so null is returned. The
     * parcel is recycled on both paths.
     */
    private Bundle decodeBundle(String srcPackageName, String encryptData) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = Base64.decode(IJniInterface.dMWPN(srcPackageName, encryptData), Base64.DEFAULT);
        if (!(bytes == null || bytes.length == 0)) {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Rewinding is required because unmarshall leaves the position at the end of the data,
            // and readBundle would otherwise start reading there.
            parcel.setDataPosition(0);
        }
        if (parcel.dataSize() == 0) {
            parcel.recycle();
            return null;
        }
        // The Bundle is read before recycle because the parcel must not be used after it is
        // returned to the pool.
        Bundle bundle = parcel.readBundle();
        parcel.recycle();
        return bundle;
    }

    /**
     * Interface 1003 validates merchantId and userId, then checks permission. It does not start an
     * activity itself; it answers the callback at once with a Bundle naming the activity to open.
     * The Bundle also carries the whole request re-encoded by IJniInterface.eMWPN under the source
     * package.
     */
    private int realNameAuthentication(String requestJson, String hostPackageName, String hostHash, String srcPackageName, ITsmCallback callback) {
        Class<?> activityClass;
        int sceneIndex;
        RequestRealNameAuthentication requestRealNameAuthentication = UPUtils.fromJson(requestJson, RequestRealNameAuthentication.class);
        if (requestRealNameAuthentication == null) {
            return -3;
        }
        if (TextUtils.isEmpty(requestRealNameAuthentication.getMerchantId()) || TextUtils.isEmpty(requestRealNameAuthentication.getUserId())) {
            return -3;
        }
        String scene = requestRealNameAuthentication.getScene();
        if (!hasPermission(hostPackageName, hostHash)) {
            return -4;
        }
        Bundle bundle = new Bundle();
        // A missing scene behaves like scene "0", which falls into the default branch of both
        // switches.
        if (scene == null) {
            scene = "0";
        }
        // The mapping takes two steps. Scene "1" gives index 0 and RealNameFaceActivity, "2" gives
        // 1 and RealFaceAuthGuideActivity, and "3" gives 2 and RealNameAuthGuideNewActivity. Any
        // other text, such as "0" or "9", gives -1 and RealNameAuthGuideActivity.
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
        // activityPath holds the fully qualified class name and activityPackageName this app's
        // package; together they identify a component inside this app.
        bundle.putString("activityPath", activityClass.getName());
        bundle.putString("encryptData", IJniInterface.eMWPN(srcPackageName, requestJson));
        bundle.putString("packageName", srcPackageName);
        bundle.putString("activityPackageName", this.context.getPackageName());
        bundle.putInt("startActivity", 1);
        bundle.putInt("startActivityFlag", -1);
        bundle.putString("errorCode", "10000");
        // The callback is registered under the source package before onResult, so the entry
        // already exists if the caller reacts to the result at once. If delivery throws
        // RemoteException the entry is removed again, yet 0 is still returned.
        UPRealNameCallbackManager.INSTANCE.add(srcPackageName, callback);
        try {
            callback.onResult(bundle);
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            UPRealNameCallbackManager.INSTANCE.remove(srcPackageName);
            return 0;
        }
    }

    /**
     * Releases the dispatcher once and clears the field, so repeated calls do nothing. Every entry
     * point synchronizes on dispatcher, so a binder call arriving afterwards would throw
     * NullPointerException at its synchronized statement. Call release only once no further binder
     * calls will arrive.
     */
    public void release() {
        if (this.dispatcher != null) {
            this.dispatcher.release();
            this.dispatcher = null;
        }
    }

    /**
     * Requests the secure element app list for the calling app, following the shared sequence:
     * caller package, package hash, caller type, host identity, then permission. encryptData is
     * optional here, and a missing params Bundle is treated as empty.
     */
    @Override
    public int acquireSEAppList(AcquireSEAppListRequestParams acquireSEAppListParams, ITsmCallback callback) throws RemoteException {
    	String encryptData;
        Logger.debug("tsmservice stub execute acquireSEAppList");
        synchronized (this.dispatcher) {
            if (acquireSEAppListParams == null || callback == null) {
                return -3;
            }
            Bundle params = acquireSEAppListParams.getParams();
            if (params != null) {
                encryptData = params.getString("encryptData");
            } else {
                encryptData = "";
            }
            // Binder.getCallingUid is meaningful only while this binder call is being handled, so
            // the caller's packages are looked up here. A null list means the UID could not be
            // mapped and gives -5.
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String srcPackageName = resolveCallerPackage(packageNamesForUid, acquireSEAppListParams.getReserve());
                if (srcPackageName == null) {
                    return -2;
                }
                String packageHash = getPackageHash(srcPackageName, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                // checkJarVersion and both resolvers take the same reserve, so the host name and
                // host hash describe one identity. For example, an empty reserve gives type 1,
                // host name srcPackageName and that package's default hash.
                int callerType = this.checkJarVersion(srcPackageName, acquireSEAppListParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                if (!this.hasPermission(hostPackageName, hostHash)) {
                    return -4;
                }
                if (!TextUtils.isEmpty(encryptData)) {
                    this.decodeBundle(srcPackageName, encryptData);
                }
                this.dispatcher.acquireSEAppList(this.context.getPackageName(), srcPackageName, hostPackageName, hostHash, callback);
                return 0;
            }
            return -5;
        }
    }

    /**
     * Adds a card for the caller: encryptData must decode into a Bundle with non-empty cardType,
     * issuerId and cardInfo. Failures are reported to SensorsTracker under invalid_params,
     * invalid_session_key or invalid_caller, matching codes -3, -2 and -5. The progress callback
     * is passed through without a null check.
     */
    @Override
    public int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayParams, ITsmCallback callback, ITsmProgressCallback progressCallback) {
        synchronized (this.dispatcher) {
            UPLog.e("stub, addCardToVendorPay");
            // A null params object or a null callback skips to the shared invalid_params exit at
            // the end of the method.
            if (addCardToVendorPayParams != null) {
                if (callback != null) {
                    Bundle params = addCardToVendorPayParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String encryptData = params.getString("encryptData");
                    if (TextUtils.isEmpty(encryptData)) {
                        SensorsTracker.trackMessage("invalid_params", "addCardToVendorPay");
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, addCardToVendorPayParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "addCardToVendorPay");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "addCardToVendorPay");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, addCardToVendorPayParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        // The permission check runs before decoding, so a caller without
                        // permission gets -4 even when its payload is malformed.
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        // decodeBundle gives null when the decoded bytes are empty; that returns
                        // -3 without tracking, unlike the field check below.
                        Bundle decoded = this.decodeBundle(srcPackageName, encryptData);
                        if (decoded == null) {
                            return -3;
                        }
                        String cardType = decoded.getString("cardType");
                        String issuerId = decoded.getString("issuerId");
                        String cardInfo = decoded.getString("cardInfo");
                        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(cardInfo)) {
                            SensorsTracker.trackMessage("invalid_params", "addCardToVendorPay");
                            return -3;
                        }
                        this.dispatcher.addCardToVendorPay(srcPackageName, hostPackageName, hostHash, cardType, issuerId, cardInfo, callback, progressCallback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "addCardToVendorPay");
            return -3;
        }
    }

    /**
     * Handles a payment cancel for the caller after the usual sequence. It signals an error to the
     * keyboard callbacks kept for the source package and calls IJniInterface.cPD and clearCounter
     * on one key. If a keyboard activity is open, it then posts KeyboardRunnableThree to that
     * activity's UI thread.
     */
    @Override
    public int cancelPay(CancelPayRequestParams cancelPayParams) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, cancelPay");
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String srcPackageName = resolveCallerPackage(packageNamesForUid, cancelPayParams.getReserve());
            if (srcPackageName == null) {
                return -2;
            }
            String packageHash = getPackageHash(srcPackageName, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int callerType = this.checkJarVersion(srcPackageName, cancelPayParams.getReserve());
            String hostHash = this.resolveHashByType(callerType, packageHash);
            String hostPackageName = this.resolveJarName(callerType, srcPackageName);
            if (!this.hasPermission(hostPackageName, hostHash)) {
                return -4;
            }
            KeyboardResourceCache keyboardCache = KeyboardResourceCache.getInstance(this.context);
            keyboardCache.notifyCallbackError(srcPackageName);
            // The key is srcPackageName followed by "2002", the same form clearEncryptData builds
            // for type 2002; for package a.b it is "a.b2002".
            IJniInterface.cPD(srcPackageName + "2002");
            keyboardCache.clearCounter(srcPackageName + "2002");
            KeyboardActivity activity = keyboardCache.getActivity(srcPackageName);
            // The runnable is posted because this code runs on a binder thread and activity views
            // may only be touched on the UI thread. Without an open activity the call still
            // returns 0.
            if (activity != null) {
                activity.runOnUiThread(new KeyboardRunnableThree(this, activity));
            }
            return 0;
        }
    }

    /**
     * Tells the dispatcher that the caller's card list changed, after the shared sequence. Nothing
     * from the params object is read except its reserve.
     */
    @Override
    public int cardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedParams, ITsmCallback callback) throws RemoteException {
        Logger.debug("tsmservice stub execute cardListStatusChanged");
        synchronized (this.dispatcher) {
            if (cardListStatusChangedParams == null || callback == null) {
                SensorsTracker.trackMessage("invalid_params", "cardListStatusChanged");
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String srcPackageName = resolveCallerPackage(packageNamesForUid, cardListStatusChangedParams.getReserve());
                if (srcPackageName == null) {
                    SensorsTracker.trackMessage("invalid_session_key", "cardListStatusChanged");
                    return -2;
                }
                String packageHash = getPackageHash(srcPackageName, false);
                if (TextUtils.isEmpty(packageHash)) {
                    SensorsTracker.trackMessage("invalid_caller", "cardListStatusChanged");
                    return -5;
                }
                int callerType = this.checkJarVersion(srcPackageName, cardListStatusChangedParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                if (!this.hasPermission(hostPackageName, hostHash)) {
                    return -4;
                }
                this.dispatcher.cardListStatusChanged(srcPackageName, hostPackageName, hostHash, callback);
                return 0;
            }
            return -5;
        }
    }

    /**
     * Clears stored data for one type without request params. The caller is identified from the
     * UID's PackageInfo alone, and permission is checked against that package name and default
     * hash directly rather than through checkJarVersion. Only types 2000 to 2002 are accepted, and
     * the key is the package name followed by the type digits: a.b with 2001 gives "a.b2001".
     */
    @Override
    public int clearEncryptData(int type) throws RemoteException {
        synchronized (this.dispatcher) {
            if (type >= 2000 && type <= 2002) {
                PackageInfo packageInfo = UPUtils.getPackageInfo(this.context, Binder.getCallingUid());
                String packageName = UPUtils.getPackageName(packageInfo);
                String hashString = UPUtils.getHashString(packageInfo);
                // The checks run in a fixed order: identity gives -5, then permission gives -4,
                // then cSKV gives -2.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(hashString)) {
                    return -5;
                } else if (!hasPermission(packageName, hashString)) {
                    return -4;
                } else {
                    if (!IJniInterface.cSKV(packageName)) {
                        return -2;
                    }
                    IJniInterface.cPD(packageName + type);
                    KeyboardResourceCache.getInstance(this.context).clearCounter(packageName + type);
                    return 0;
                }
            } else {
                return -3;
            }
        }
    }

    /**
     * Does the same clearing as clearEncryptData for types 2000 to 2002, but resolves the caller
     * through resolveCallerPackage and the host identity through the params' reserve. The type
     * range is checked first, so an out-of-range type returns -3 without identifying the caller.
     */
    @Override
    public int clearKeyboardEncryptData(ClearEncryptDataRequestParams clearEncryptDataParams, int type) throws RemoteException {
        synchronized (this.dispatcher) {
            if (type >= 2000 && type <= 2002) {
                String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                if (packageNamesForUid != null) {
                    String srcPackageName = resolveCallerPackage(packageNamesForUid, clearEncryptDataParams.getReserve());
                    if (srcPackageName == null) {
                        return -2;
                    }
                    String packageHash = getPackageHash(srcPackageName, false);
                    if (TextUtils.isEmpty(packageHash)) {
                        return -5;
                    }
                    int callerType = this.checkJarVersion(srcPackageName, clearEncryptDataParams.getReserve());
                    String hostHash = this.resolveHashByType(callerType, packageHash);
                    String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                    if (!this.hasPermission(hostPackageName, hostHash)) {
                        return -4;
                    }
                    IJniInterface.cPD(srcPackageName + type);
                    KeyboardResourceCache.getInstance(this.context).clearCounter(srcPackageName + type);
                    return 0;
                }
                return -5;
            }
            return -3;
        }
    }

    /**
     * Generic JSON entry point: after the caller is identified from reserve, requestParams is
     * decrypted with decryptParams and routed by dispatchByInterfaceId. That method's return value
     * becomes this method's result. No permission check happens at this level; each interface id
     * applies its own.
     */
    @Override
    public int commonInterface(String requestParams, String reserve, ITsmCallback callback, ITsmProgressCallback progressCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            if (callback == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String srcPackageName = resolveCallerPackage(packageNamesForUid, reserve);
            if (srcPackageName == null) {
                return -2;
            }
            String packageHash = getPackageHash(srcPackageName, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int callerType = this.checkJarVersion(srcPackageName, reserve);
            String hostHash = this.resolveHashByType(callerType, packageHash);
            String hostPackageName = this.resolveJarName(callerType, srcPackageName);
            // An empty requestParams becomes an empty string here, which dispatch rejects with -3.
            String decryptRequestParams = this.decryptParams(srcPackageName, requestParams);
            UPLog.d("hostPackageName: " + hostPackageName);
            UPLog.d("hostHash: " + hostHash);
            UPLog.d("srcPackageName: " + srcPackageName);
            // the decrypted request may carry tokens and personal data, so only its size is logged
            UPLog.d("decryptRequestParams length: " + (decryptRequestParams == null ? 0 : decryptRequestParams.length()));
            return this.dispatchByInterfaceId(decryptRequestParams, hostPackageName, hostHash, srcPackageName, callback, progressCallback);
        }
    }

    /**
     * Encrypts a list of strings for the caller. getData must return a non-empty list, which is
     * cast to ArrayList and passed to the dispatcher unchanged after the shared sequence.
     */
    @Override
    public int encryptData(EncryptDataRequestParams encryptDataParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, encryptData");
            if (encryptDataParams != null) {
                if (callback != null) {
                    ArrayList<String> data = (ArrayList) encryptDataParams.getData();
                    if (data == null || data.size() == 0) {
                        SensorsTracker.trackMessage("invalid_params", "encryptData");
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, encryptDataParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "encryptData");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "encryptData");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, encryptDataParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        this.dispatcher.encryptData(srcPackageName, hostPackageName, hostHash, data, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "encryptData");
            return -3;
        }
    }

    /**
     * Writes into out[0] the value IJniInterface.eK returns for the key and all of the calling
     * UID's package names, so the caller must pass an array of at least one element. No reserve or
     * permission check is involved; an empty key or an unmapped UID gives -5.
     */
    @Override
    public int exchangeKey(String key, String[] out) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null || TextUtils.isEmpty(key)) {
                return -5;
            }
            out[0] = IJniInterface.eK(key, packageNamesForUid);
            return 0;
        }
    }

    /**
     * Reads back stored data of type 2000 to 2002, passing the optional pan through. Type 2002 is
     * limited to one fixed package name; any other caller gets -6 before its hash is computed.
     */
    @Override
    public int getEncryptData(GetEncryptDataRequestParams getEncryptDataParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            if (callback == null || getEncryptDataParams == null) {
                return -3;
            }
            int type = getEncryptDataParams.getType();
            if (type < 2000 || type > 2002) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String srcPackageName = resolveCallerPackage(packageNamesForUid, getEncryptDataParams.getReserve());
            if (srcPackageName == null) {
                return -2;
            }
            // The test uses the resolved source package, so a shared-UID caller must name that
            // package in its reserve.
            if (type == 2002 && !srcPackageName.equals("com.miui.tsmclient")) {
                return -6;
            }
            String packageHash = getPackageHash(srcPackageName, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int callerType = this.checkJarVersion(srcPackageName, getEncryptDataParams.getReserve());
            String hostHash = this.resolveHashByType(callerType, packageHash);
            String hostPackageName = this.resolveJarName(callerType, srcPackageName);
            if (!this.hasPermission(hostPackageName, hostHash)) {
                return -4;
            }
            String pan = getEncryptDataParams.getPan();
            this.dispatcher.getEncryptData(srcPackageName, hostPackageName, hostHash, type, pan, callback);
            return 0;
        }
    }

    /**
     * Fetches message details for a token. Unlike most entry points it hashes the caller with
     * SHA-256; it then decodes encryptData and requires a non-empty tokenId and a non-empty tag of
     * at most 22 characters. Every failed field check falls through to the final -3.
     */
    @Override
    public int getMessageDetails(GetMessageDetailsRequestParams getMessageDetailsParams, ITsmCallback callback) throws RemoteException {
    	String hostPackageName;
    	String srcPackageName;
    	String packageHash;
        Logger.debug("tsmservice stub getMessageDetails");
        synchronized (this.dispatcher) {
            if (getMessageDetailsParams == null || callback == null) {
                return -3;
            }
            Bundle params = getMessageDetailsParams.getParams();
            if (params == null) {
                return -3;
            }
            String encryptData = params.getString("encryptData");
            if (TextUtils.isEmpty(encryptData)) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                srcPackageName = resolveCallerPackage(packageNamesForUid, getMessageDetailsParams.getReserve());
                if (srcPackageName == null) {
                    return -2;
                }
                // With SHA-256, the host hash that resolveHashByType returns for type 1 differs
                // from the one most other methods compute for the same package.
                packageHash = getPackageHash(srcPackageName, true);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int callerType = this.checkJarVersion(srcPackageName, getMessageDetailsParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                hostPackageName = resolveJarName(callerType, srcPackageName);
                Bundle decoded = decodeBundle(srcPackageName, encryptData);
                if (decoded == null) {
                    return -3;
                }
                String tokenId = decoded.getString("tokenId");
                String tag = decoded.getString("tag");
                // For example, tag "abc" with tokenId "t1" is dispatched, while a 23-character tag
                // or a missing tokenId reaches the return -3 below.
                if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(tag) && tag.length() <= 22) {
                    this.dispatcher.getMessageDetails(this.context.getPackageName(), srcPackageName, hostPackageName, hostHash, tokenId, tag, callback);
                    return 0;
                }
            } else {
                return -5;
            }
            return -3;
        }
    }

    /**
     * Writes into out[0] the value IJniInterface.gPK returns for the calling UID's packages. Type
     * 1000 uses the names as they are, 1001 appends "_keyboard" to each (a.b becomes
     * a.b_keyboard), and any other type gives -3 with out untouched. No reserve or permission is
     * involved.
     */
    @Override
    public int getPubKey(int type, String[] out) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            if (1000 == type) {
                out[0] = IJniInterface.gPK(packageNamesForUid);
            } else if (1001 == type) {
                String[] keyboardPackageNames = new String[packageNamesForUid.length];
                for (int index = 0; index < packageNamesForUid.length; index++) {
                    keyboardPackageNames[index] = packageNamesForUid[index] + "_keyboard";
                }
                out[0] = IJniInterface.gPK(keyboardPackageNames);
            } else {
                return -3;
            }
            return 0;
        }
    }

    /**
     * Requests the secure element id after the shared sequence; nothing from the params is read
     * except the reserve.
     */
    @Override
    public int getSEId(GetSeIdRequestParams getSeIdParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, getSEId");
            if (getSeIdParams != null) {
                if (callback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, getSeIdParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "getSEId");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "getSEId");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, getSeIdParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        this.dispatcher.getSEId(srcPackageName, hostPackageName, hostHash, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "getSEId");
            return -3;
        }
    }

    /**
     * Validates like getMessageDetails, with a SHA-256 hash, a decoded non-empty tokenId and a tag
     * of 1 to 22 characters, but dispatches to getTransactionDetails.
     */
    @Override
    public int getTransactionDetails(GetTransactionDetailsRequestParams getTransactionDetailsParams, ITsmCallback callback) throws RemoteException {
    	String hostPackageName;
        Logger.debug("tsmservice stub get transaction details");
        synchronized (this.dispatcher) {
            if (getTransactionDetailsParams == null || callback == null) {
                return -3;
            }
            Bundle params = getTransactionDetailsParams.getParams();
            if (params == null) {
                return -3;
            }
            String encryptData = params.getString("encryptData");
            if (TextUtils.isEmpty(encryptData)) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String srcPackageName = resolveCallerPackage(packageNamesForUid, getTransactionDetailsParams.getReserve());
                if (srcPackageName == null) {
                    return -2;
                }
                String packageHash = getPackageHash(srcPackageName, true);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int callerType = this.checkJarVersion(srcPackageName, getTransactionDetailsParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                hostPackageName = resolveJarName(callerType, srcPackageName);
                // Decoding runs only after the caller and its hash are known, so a -2 or -5 caller
                // never reaches the dMWPN and Parcel work.
                Bundle decoded = decodeBundle(srcPackageName, encryptData);
                if (decoded == null) {
                    return -3;
                }
                String tokenId = decoded.getString("tokenId");
                String tag = decoded.getString("tag");
                if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(tag) && tag.length() <= 22) {
                    this.dispatcher.getTransactionDetails(this.context.getPackageName(), srcPackageName, hostPackageName, hostHash, tokenId, tag, callback);
                    return 0;
                }
            } else {
                return -5;
            }
            return -3;
        }
    }

    /**
     * Queries vendor pay status with the full sequence, including the permission check on host
     * name and host hash.
     */
    @Override
    public int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, getVendorPayStatus");
            if (getVendorPayStatusParams != null) {
                if (callback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, getVendorPayStatusParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "getVendorPayStatus");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "getVendorPayStatus");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, getVendorPayStatusParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        this.dispatcher.getVendorPayStatus(srcPackageName, hostPackageName, hostHash, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "getVendorPayStatus");
            return -3;
        }
    }

    /**
     * Variant of getVendorPayStatus without resolveHashByType and hasPermission. The host name
     * still comes from the caller type, but the dispatcher receives the caller's own default
     * package hash. Null arguments return -3 without tracking.
     */
    @Override
    public int getVendorPayStatusForBankApp(GetVendorPayStatusRequestParams getVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, getVendorPayStatusForBankApp");
            if (getVendorPayStatusParams == null || callback == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String srcPackageName = resolveCallerPackage(packageNamesForUid, getVendorPayStatusParams.getReserve());
            if (srcPackageName == null) {
                return -2;
            }
            String packageHash = getPackageHash(srcPackageName, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            // With an empty reserve the type is 1 and the host name is srcPackageName; with a
            // reserve lacking jarVersionCode the host name is empty, while the hash passed on is
            // still the package's own.
            String hostPackageName = this.resolveJarName(this.checkJarVersion(srcPackageName, getVendorPayStatusParams.getReserve()), srcPackageName);
            this.dispatcher.getVendorPayStatusForBankApp(srcPackageName, hostPackageName, packageHash, callback);
            return 0;
        }
    }

    /**
     * Hides the keyboard shown for the calling app. Identity and permission come straight from the
     * UID's PackageInfo, as in clearEncryptData. -5 is also returned when no keyboard activity is
     * registered for the package.
     */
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
                    // KeyboardRunnableOne is posted rather than run here because this method runs
                    // on a binder thread, not the activity's UI thread.
                    activity.runOnUiThread(new KeyboardRunnableOne(this, activity));
                    return 0;
                }
                return -5;
            }
        }
    }

    /**
     * Reserve-based counterpart of hideKeyboard: it looks up the same keyboard activity by source
     * package and posts KeyboardRunnableTwo to its UI thread. Both a missing activity and an
     * unmapped UID give -5.
     */
    @Override
    public int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardParams) throws RemoteException {
        synchronized (this.dispatcher) {
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String srcPackageName = resolveCallerPackage(packageNamesForUid, hideSafetyKeyboardParams.getReserve());
                if (srcPackageName == null) {
                    return -2;
                }
                String packageHash = getPackageHash(srcPackageName, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int callerType = this.checkJarVersion(srcPackageName, hideSafetyKeyboardParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                if (!this.hasPermission(hostPackageName, hostHash)) {
                    return -4;
                }
                KeyboardActivity activity = KeyboardResourceCache.getInstance(this.context).getActivity(srcPackageName);
                if (activity != null) {
                    activity.runOnUiThread(new KeyboardRunnableTwo(this, activity));
                    return 0;
                }
                return -5;
            }
            return -5;
        }
    }

    /**
     * Passes this service's package name, the source package and the host identity to
     * dispatcher.init. No hasPermission call precedes the dispatch, and a null params object or
     * callback is tracked as invalid_params.
     */
    @Override
    public int init(InitRequestParams initParams, ITsmCallback callback) throws RemoteException {
    	String srcPackageName;
        synchronized (this.dispatcher) {
            UPLog.e("stub, init");
            if (initParams != null) {
                if (callback != null) {
                    String packageName = this.context.getPackageName();
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        srcPackageName = resolveCallerPackage(packageNamesForUid, initParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "init");
                            return -2;
                        }
                        // Tracking is enabled before the hash check, so a later -5 is already
                        // reported through SensorsTracker under invalid_caller.
                        SensorsDataHelper.enableSensorsData(srcPackageName, this.context, AppPaths.debugEnabled);
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "init");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, initParams.getReserve());
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        this.dispatcher.init(packageName, srcPackageName, hostPackageName, hostHash, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "init");
            return -3;
        }
    }

    /**
     * Verifies an online payment order. The decoded Bundle must hold non-empty orderNumber,
     * merchantName, merchantId, signedData and currencyCode, and no amount may be negative.
     * supportCardAttr and queryId may be null and are passed on as they are.
     */
    @Override
    public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams onlinePaymentVerifyParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, onlinePaymentVerify");
            if (onlinePaymentVerifyParams != null) {
                if (callback != null) {
                    Bundle params = onlinePaymentVerifyParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String encryptData = params.getString("encryptData");
                    if (TextUtils.isEmpty(encryptData)) {
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, onlinePaymentVerifyParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "onlinePaymentVerify");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "onlinePaymentVerify");
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, onlinePaymentVerifyParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        Bundle decoded = this.decodeBundle(srcPackageName, encryptData);
                        if (decoded == null) {
                            return -3;
                        }
                        String orderNumber = decoded.getString("orderNumber");
                        String merchantName = decoded.getString("merchantName");
                        String merchantId = decoded.getString("merchantId");
                        // Bundle.getLong returns 0 for an absent key, so missing amounts pass the
                        // non-negative test; signKeyIndex likewise defaults to 0 through getInt.
                        long orderAmount = decoded.getLong("orderAmount");
                        long discountAmount = decoded.getLong("discountAmount");
                        long payAmount = decoded.getLong("payAmount");
                        String signedData = decoded.getString("signedData");
                        int signKeyIndex = decoded.getInt("signKeyIndex");
                        String currencyCode = decoded.getString("currencyCode");
                        String supportCardAttr = decoded.getString("supportCardAttr");
                        String queryId = decoded.getString("queryId");
                        if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(merchantName) || TextUtils.isEmpty(merchantId) || orderAmount < 0 || discountAmount < 0 || payAmount < 0 || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(currencyCode)) {
                            SensorsTracker.trackMessage("invalid_params", "onlinePaymentVerify");
                            return -3;
                        }
                        this.dispatcher.onlinePaymentVerify(srcPackageName, hostPackageName, hostHash, orderNumber, merchantName, merchantId, orderAmount, discountAmount, payAmount, signedData, signKeyIndex, currencyCode, supportCardAttr, queryId, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "onlinePaymentVerify");
            return -3;
        }
    }

    /**
     * Forwards a payment result reported by the caller. Only errorCode is required in the decoded
     * Bundle; errorDesc, extraInfo and queryId may be null. Unlike the similar entry points, it
     * reports no failures to SensorsTracker.
     */
    @Override
    public int payResultNotify(PayResultNotifyRequestParams payResultNotifyParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, payResultNotify");
            if (payResultNotifyParams != null) {
                if (callback != null) {
                    Bundle params = payResultNotifyParams.getParams();
                    if (params == null) {
                        return -3;
                    }
                    String encryptData = params.getString("encryptData");
                    if (TextUtils.isEmpty(encryptData)) {
                        return -3;
                    }
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, payResultNotifyParams.getReserve());
                        if (srcPackageName == null) {
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, payResultNotifyParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        // Decoding happens after the permission check, so the dMWPN and Parcel
                        // work is done only for permitted callers.
                        Bundle decoded = this.decodeBundle(srcPackageName, encryptData);
                        if (decoded == null) {
                            return -3;
                        }
                        String errorCode = decoded.getString("errorCode");
                        String errorDesc = decoded.getString("errorDesc");
                        String extraInfo = decoded.getString("extraInfo");
                        String queryId = decoded.getString("queryId");
                        if (TextUtils.isEmpty(errorCode)) {
                            return -3;
                        }
                        this.dispatcher.payResultNotify(srcPackageName, hostPackageName, hostHash, errorCode, errorDesc, extraInfo, queryId, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            return -3;
        }
    }

    /**
     * Starts a PIN request. encryptData is optional, but when given it must decode and may carry
     * no actionType other than 2. The dispatcher receives 2 when the decoded Bundle holds it and
     * -1 otherwise, including when encryptData is absent.
     */
    @Override
    public int pinRequest(PinRequestRequestParams pinRequestParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, pinRequest");
            if (pinRequestParams == null || callback == null) {
                return -3;
            }
            Bundle params = pinRequestParams.getParams();
            // A missing params Bundle is treated as no encryptData, which the later isEmpty check
            // turns into actionType -1.
            String encryptData = params != null ? params.getString("encryptData") : "";
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid == null) {
                return -5;
            }
            String srcPackageName = resolveCallerPackage(packageNamesForUid, pinRequestParams.getReserve());
            if (srcPackageName == null) {
                return -2;
            }
            String packageHash = getPackageHash(srcPackageName, false);
            if (TextUtils.isEmpty(packageHash)) {
                return -5;
            }
            int callerType = this.checkJarVersion(srcPackageName, pinRequestParams.getReserve());
            String hostHash = this.resolveHashByType(callerType, packageHash);
            String hostPackageName = this.resolveJarName(callerType, srcPackageName);
            if (!this.hasPermission(hostPackageName, hostHash)) {
                return -4;
            }
            int actionType = -1;
            if (!TextUtils.isEmpty(encryptData)) {
                Bundle decoded = this.decodeBundle(srcPackageName, encryptData);
                if (decoded == null) {
                    return -3;
                }
                // No actionType key gives -1 through the getInt default, actionType 2 gives 2, and
                // actionType 5 returns -3. A key whose value is not an int makes getInt return 0,
                // which is rejected as well.
                if (decoded.containsKey("actionType") && 2 != decoded.getInt("actionType")) {
                    return -3;
                }
                actionType = decoded.getInt("actionType", -1);
            }
            this.dispatcher.pinRequest(srcPackageName, hostPackageName, hostHash, actionType, callback);
            return 0;
        }
    }

    /**
     * Follows getVendorPayStatusForBankApp: the host name comes from the caller type, the caller's
     * own default hash goes to the dispatcher, and no hasPermission call is made. Null arguments
     * are tracked as invalid_params.
     */
    @Override
    public int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusParams, ITsmCallback callback) throws RemoteException {
        synchronized (this.dispatcher) {
            UPLog.e("stub, queryVendorPayStatus");
            if (queryVendorPayStatusParams != null) {
                if (callback != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, queryVendorPayStatusParams.getReserve());
                        if (srcPackageName == null) {
                            SensorsTracker.trackMessage("invalid_session_key", "queryVendorPayStatus");
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            SensorsTracker.trackMessage("invalid_caller", "queryVendorPayStatus");
                            return -5;
                        }
                        String hostPackageName = this.resolveJarName(this.checkJarVersion(srcPackageName, queryVendorPayStatusParams.getReserve()), srcPackageName);
                        this.dispatcher.queryVendorPayStatus(srcPackageName, hostPackageName, packageHash, callback);
                        return 0;
                    }
                    return -5;
                }
            }
            SensorsTracker.trackMessage("invalid_params", "queryVendorPayStatus");
            return -3;
        }
    }

    /**
     * Hands the whole SafetyKeyboardRequestParams object, not just its params Bundle, to the
     * dispatcher after the shared sequence. Unlike showSafetyKeyboard, it takes no type and does
     * not require a non-null params Bundle.
     */
    @Override
    public int setSafetyKeyboardBitmap(SafetyKeyboardRequestParams safetyKeyboardParams) throws RemoteException {
        synchronized (this.dispatcher) {
            if (safetyKeyboardParams == null) {
                return -3;
            }
            String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
            if (packageNamesForUid != null) {
                String srcPackageName = resolveCallerPackage(packageNamesForUid, safetyKeyboardParams.getReserve());
                if (srcPackageName == null) {
                    return -2;
                }
                String packageHash = getPackageHash(srcPackageName, false);
                if (TextUtils.isEmpty(packageHash)) {
                    return -5;
                }
                int callerType = this.checkJarVersion(srcPackageName, safetyKeyboardParams.getReserve());
                String hostHash = this.resolveHashByType(callerType, packageHash);
                String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                if (!this.hasPermission(hostPackageName, hostHash)) {
                    return -4;
                }
                this.dispatcher.setSafetyKeyboardBitmap(srcPackageName, hostPackageName, hostHash, safetyKeyboardParams);
                return 0;
            }
            return -5;
        }
    }

    /**
     * Shows the keyboard for types 2000 to 2002 after the shared sequence. Both the keyboard
     * callback and the activity callback are passed on without a null check.
     */
    @Override
    public int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardParams, int type, OnSafetyKeyboardCallback keyboardCallback, ITsmActivityCallback activityCallback) throws RemoteException {
        synchronized (this.dispatcher) {
            // Type and params are validated before the caller is identified, so bad input returns
            // -3 without a UID lookup.
            if (type >= 2000 && type <= 2002) {
                if (safetyKeyboardParams != null && safetyKeyboardParams.getParams() != null) {
                    String[] packageNamesForUid = UPUtils.getPackageNamesForUid(this.context, Binder.getCallingUid());
                    if (packageNamesForUid != null) {
                        String srcPackageName = resolveCallerPackage(packageNamesForUid, safetyKeyboardParams.getReserve());
                        if (srcPackageName == null) {
                            return -2;
                        }
                        String packageHash = getPackageHash(srcPackageName, false);
                        if (TextUtils.isEmpty(packageHash)) {
                            return -5;
                        }
                        int callerType = this.checkJarVersion(srcPackageName, safetyKeyboardParams.getReserve());
                        String hostHash = this.resolveHashByType(callerType, packageHash);
                        String hostPackageName = this.resolveJarName(callerType, srcPackageName);
                        if (!this.hasPermission(hostPackageName, hostHash)) {
                            return -4;
                        }
                        // Binder.getCallingPid is meaningful only during this binder call, so the
                        // caller's pid is captured here before the request goes to the dispatcher.
                        int callingPid = Binder.getCallingPid();
                        this.dispatcher.showSafetyKeyboard(srcPackageName, hostPackageName, hostHash, safetyKeyboardParams, type, callingPid, keyboardCallback, activityCallback);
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
