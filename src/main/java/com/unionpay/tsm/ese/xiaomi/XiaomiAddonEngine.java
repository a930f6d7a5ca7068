/*
 * Bridges the requester's add-on operations to the XiaomiTsmClient singleton. Each override
 * unpacks its parameter object into the matching client call and returns the client's Bundle
 * unchanged. infoCompare is the exception: it may fill in an SE ID alias, then hands off to the
 * superclass. The client is taken in the constructor and dropped again by release.
 */
package com.unionpay.tsm.ese.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.tsm.data.param.UPAddonAddCardParam;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.data.param.UPAddonOnlinePaymentVerifyParam;
import com.unionpay.tsm.data.param.UPAddonPayResultNotifyParam;
import com.unionpay.tsm.data.param.UPAddonPinRequestParam;
import com.unionpay.tsm.UPTsmBaseRequester;

/**
 * 小米外接计算模式的接口跳板
 *
 */
public class XiaomiAddonEngine extends UPTsmBaseRequester {

    private static XiaomiAddonEngine instance;
    private XiaomiTsmClient helper;

    public XiaomiAddonEngine(Context tsmContext) {
        super(tsmContext);
        helper = XiaomiTsmClient.getInstance(tsmContext);
    }

    /**
     * Only the first context is used; later calls return the existing engine whatever context they
     * pass.
     */
    public static final synchronized XiaomiAddonEngine getInstance(Context context) {
        if (instance == null) {
            instance = new XiaomiAddonEngine(context);
        }
        return instance;
    }

    @Override
    public Bundle infoCompare(UPAddonInfoCompareParam params) {
        UPTsmBaseRequester.prepareInfoCompare();
        // With no SE ID the CPLC read from the client becomes the alias, which is null when that
        // read fails.
        if (TextUtils.isEmpty(params.getSeID())) {
            params.setSeIDAlias(helper.getCplc());
        }
        return super.infoCompare(params);
    }

    @Override
    public Bundle onlinePaymentVerify(UPAddonOnlinePaymentVerifyParam params) {
        return helper.requestTransaction(params.getOrderNumber(), params.getMerchantName(), params.getMerchantId(),
                params.getOrderAmount(), params.getDiscountAmount(), params.getPayAmount(), params.getEncryptPayAmount(),
                params.getSignedData(), params.getSignKeyIndex(), params.getCurrencyCode(), params.getSupportCardAttr(),
                params.getQueryId());
    }

    @Override
    public Bundle addCard(UPAddonAddCardParam params) {
        return helper.addCard(params.getEncryptInfo(), params.getCardType(), params.getBankCode(), params.getProgressCallback());
    }

    @Override
    public Bundle payResultNotify(UPAddonPayResultNotifyParam params) {
        return helper.notifyPayResult(params.getErrorCode(), params.getErrorDesc(), params.getExtraInfo(), params.getQueryId());
    }

    @Override
    public Bundle pinRequest(UPAddonPinRequestParam params) {
        return helper.requestPinWithAction(params.getActionType());
    }

    /**
     * emptyBundle and blankBundle differ only in the isbanklist flag, which changes the result
     * only for status 2 and 4.
     */
    @Override
    public Bundle emptyBundle() {
        return helper.getMiPayStatus(false);
    }

    @Override
    public Bundle blankBundle() {
        return helper.getMiPayStatus(true);
    }

    @Override
    public boolean isSessionNeeded() {
        // True only when the pin request came back with result code 0.
        return helper.requestPin();
    }

    @Override
    public void release() {
        super.release();
        helper = null;
        // The next getInstance builds a new engine, but the client singleton itself is kept.
        instance = null;
    }

}
