/*
 * Enum singleton that checks a phone number through a third-party SDK and fetches system-side
 * promotions. checkUserPhoneNumber builds a request string, calls the SDK and waits on a latch.
 * The wait ends when PhoneVerifyCallback fills the result bundle through the two handle methods,
 * or after 5 seconds. Each outcome is reported as an errCode in the returned bundle, with
 * THIRD_PARTY_SDK codes for network, SDK and timeout errors. queryPromotion maps a promotion
 * result code onto UPPAY codes.
 */
package com.unionpay.tsm.thirdparty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvodor.operators.sdk.UnionPayManageHelper;
import com.unionpay.mobile.pay.engine.mi.UPMiProxy;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.BaseVerifyPhoneResult;
import com.unionpay.tsm.data.io.thirdparty.verifyphone.VerifyPhoneResultData;
import com.unionpay.tsm.data.param.UPAddonCheckUserPhoneNumber;
import com.unionpay.tsm.data.param.UPAddonQueryPromotionParam;
import com.unionpay.tsm.utils.Logger;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsm.utils.UPTsmUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 通过第三方SDK检验手机号
 */
public enum ThirdPartyServiceProvider implements ThirdPartyService {
    INSTANCE;

    /**
     * Written to errCode; 0001 also covers empty or unparsable SDK replies.
     */
    private static final String ERROR_NET = "THIRD_PARTY_SDK_0001";
    private static final String ERROR_SDK = "THIRD_PARTY_SDK_0002";
    private static final String ERROR_SDK_TIMEOUT = "THIRD_PARTY_SDK_0003";

    private String getCheckPhoneNumberJsonString(Context context, String phone, String pkgName) {
        String ipV4Address = UPTsmUtils.getIPv4Address(context);
        String ipNum = UPTsmUtils.replaceIPv4To12Number(ipV4Address);

        // Twelve zeros replace a converted IP that is empty or not exactly 12 characters long, so
        // a 12-character value is always passed on.
        final String NO_IP = "000000000000";
        if (TextUtils.isEmpty(ipNum) || ipNum.length() != NO_IP.length()) {
            ipNum = NO_IP;
        }

        Logger.debug("ipv4 address is " + ipV4Address);

        return UPTsmMessageFactory.requestCheckPhoneNumber(ipNum, phone, pkgName);
    }


    /**
     * 检测手机号结果处理
     */
    final void handleCheckPhoneNumberFail(Bundle errorBundle, String errData) {
        // A null bundle is ignored; empty data, or data that parses to null, is reported as
        // ERROR_NET.
        if (errorBundle == null) {
            return;
        }

        if (TextUtils.isEmpty(errData)) {
            wrapErrorNetWorkResult(errorBundle);
            return;
        }

        BaseVerifyPhoneResult<?> errorResult =
                UPTsmUtils.fromJson(errData, new VerifyFailType(this).getType());
        if (errorResult == null) {
            Logger.debug("verifyPhone error Result is null");
            wrapErrorNetWorkResult(errorBundle);
            return;
        }

        // errCode carries the SDK's own response code here rather than a local constant.
        errorBundle.putString("errCode", errorResult.getRespCode());
        errorBundle.putString("errDesc", errorResult.getRespMsg());

    }

    final void handleCheckPhoneNumberSuccess(Bundle successBundle, String validateResult) {
        if (successBundle == null) {
            return;
        }

        if (TextUtils.isEmpty(validateResult)) {
            wrapErrorNetWorkResult(successBundle);
            return;
        }

        BaseVerifyPhoneResult<VerifyPhoneResultData> resultData =
                UPTsmUtils.fromJson(validateResult,
                        new VerifyResultType(this).getType());
        if (resultData == null) {
            wrapErrorNetWorkResult(successBundle);
            return;
        }

        VerifyPhoneResultData resultData1 = resultData.getData();
        // A reply missing data, isVerify or verifyMsg counts as a network error rather than a
        // success.
        if (resultData1 == null || TextUtils.isEmpty(resultData1.getIsVerify())
                || TextUtils.isEmpty(resultData1.getVerifyMsg())) {
            wrapErrorNetWorkResult(successBundle);
            return;
        }

        // 0000 marks success; isVerify and verifyMsg are copied as received.
        successBundle.putString("errCode", "0000");
        successBundle.putString("errDesc", resultData.getRespMsg());
        successBundle.putString("isVerify", resultData1.getIsVerify());
        successBundle.putString("verifyMsg", resultData1.getVerifyMsg());
    }

    private void wrapErrorNetWorkResult(Bundle errorBundle) {
        errorBundle.putString("errCode", ERROR_NET);
    }

    private void wrapErrorSDKException(Bundle errorBundle) {
        errorBundle.putString("errCode", ERROR_SDK);
    }

    private void wrapErrorSDKTimeoutException(Bundle errorBundle) {
        errorBundle.putString("errCode", ERROR_SDK_TIMEOUT);
    }

    /**
     * 检测手机号码是否与用户匹配
     */
    @Override
    public Bundle checkUserPhoneNumber(Context context, final UPAddonCheckUserPhoneNumber checkUserPhoneNumber) {

        Logger.debug("checkPhoneNumber", "ThirdPartyServiceProvider");

        final Bundle resultData = new Bundle();
        // Set first, so every returned bundle, including error bundles, carries the phone number.
        resultData.putString("phoneNumber", checkUserPhoneNumber.getPhoneNumber());
        // A count of 1 means either callback releases the wait. A callback that runs inside the
        // SDK call itself leaves the count at 0, so await returns at once.
        final CountDownLatch latch = new CountDownLatch(1);

        final PhoneVerifyCallback phoneVerifyCallback = new PhoneVerifyCallback(this, resultData, latch);

        String result = getCheckPhoneNumberJsonString(context, checkUserPhoneNumber.getPhoneNumber(),
                checkUserPhoneNumber.getHostPackageName());

        Logger.debug("get check phone number param: " + result);

        try {
            UnionPayManageHelper.getInstance(context).localPhoneNumberAuth(result, phoneVerifyCallback);
        } catch (Throwable e) {
            wrapErrorSDKException(resultData);
            return resultData;
        }

        try {
            // Blocks the calling thread for up to 5 seconds; false means no callback ran in time.
            boolean executeSuccess = latch.await(5, TimeUnit.SECONDS);
            if (!executeSuccess) {
                Logger.debug("checkPhoneNumber timeout " + checkUserPhoneNumber.getPhoneNumber());
                wrapErrorSDKTimeoutException(resultData);
            }
        } catch (InterruptedException e) {
            wrapErrorSDKException(resultData);
            e.printStackTrace();
        }
        return resultData;
    }

    @Override
    public Bundle queryPromotion(UPAddonQueryPromotionParam param) {
        Bundle src = new Bundle();
        Bundle dst = new Bundle();
        src.putString("mpan", param.getToken());
        src.putString("id", param.getQueryId());
        src.putString("isQRCard", param.getIsQRCard());
        Bundle rspData = UPMiProxy.getMiPromotion(src);
        // A null response or an empty resultCode falls through to UPPAY_0001.
        if (rspData != null) {
            String resultCode = rspData.getString("resultCode");
            String promotions = rspData.getString("promotions");
            if (!TextUtils.isEmpty(resultCode)) {
                // 0000 must be tested first, since it also starts with 00. "0000" with promotions
                // gives 0000, while "0012" gives UPPAY_0002 with errDesc "0012".
                if (!resultCode.equalsIgnoreCase("0000")) {
                    if (resultCode.startsWith("00")){
                        dst.putString("errCode", "UPPAY_0002");
                        dst.putString("errDesc", resultCode);
                        return dst;
                    } else {
                        String errCode = "UPPAY_0008";
                        // Known codes map one to one, so 0102 gives UPPAY_0004; any other code not
                        // starting with 00, such as 0150, stays UPPAY_0008.
                        switch (resultCode) {
                            case "0101":
                                errCode = "UPPAY_0003";
                                break;
                            case "0102":
                                errCode = "UPPAY_0004";
                                break;
                            case "0103":
                                errCode = "UPPAY_0005";
                                break;
                            case "0104":
                                errCode = "UPPAY_0006";
                                break;
                            case "0199":
                                errCode = "UPPAY_0007";
                                break;
                        }
                        dst.putString("errCode", errCode);
                        return dst;
                    }
                } else {
                    // 0000 with empty promotions does not return here and ends as UPPAY_0001.
                    if (!TextUtils.isEmpty(promotions)) {
                        dst.putString("errCode", "0000");
                        dst.putString("promotions", promotions);
                        return dst;
                    }
                }
            }

        }
        dst.putString("errCode", "UPPAY_0001");
        return dst;
    }
}
