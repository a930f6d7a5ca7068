/*
 * Generic reply wrapper with read-only fields. Serializing it throws NotSerializableException if
 * the object held in data is not Serializable.
 */
package com.unionpay.tsm.data.io.thirdparty.verifyphone;

import java.io.Serializable;

/**
 * Reply of the carrier number check: a code, its text and the check's data.
 */
public class BaseVerifyPhoneResult<T> implements Serializable {
    private static final long serialVersionUID = 2046151393400315529L;

    private String respCode;
    private String respMsg;
    private T data;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public T getData() {
        return data;
    }
}
