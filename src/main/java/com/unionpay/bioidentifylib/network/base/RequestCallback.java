/*
 * Typed result callback: success carries a response of type T, failure a code and message, both
 * with type and id.
 */
package com.unionpay.bioidentifylib.network.base;

/**
 * BioRequestManager的请求结果回调
 */
public interface RequestCallback<T> {
    void onRequestSuccess(RequestTag.Type type, T response, int id);

    void onRequestFailure(RequestTag.Type type, String code, String msg, int id);
}
