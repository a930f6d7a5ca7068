/*
 * Untyped counterpart of RequestCallback: the success result arrives as Object, so receivers must
 * cast it.
 */
package com.unionpay.bioidentifylib.network.base;

/**
 * BioIdentifyClient的请求结果回调
 */
public interface RequestListener {
    void onSuccess(RequestTag.Type type, Object result, int requestId);

    void onFailure(RequestTag.Type type, String code, String msg, int requestId);
}
