/*
 * Holds an error code split into prefix, body and suffix, plus an optional description, and turns
 * them into a Bundle whose errorCode is the three parts joined; for example "E" + "01" + "X" gives
 * "E01X".
 */
package com.unionpay.tsmservice.mi.service;

import android.os.Bundle;

public class ErrorResult {
    private String errorCodeBody;
    private String errorCodePrefix;
    private String errorCodeSuffix;
    private String errorDesc;

    public ErrorResult(String prefix, String body, String suffix) {
        this(prefix, body, suffix, null);
    }

    public ErrorResult(String prefix, String body, String suffix, String desc) {
        this.errorCodePrefix = prefix;
        this.errorCodeBody = body;
        this.errorCodeSuffix = suffix;
        this.errorDesc = desc;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null part is concatenated as the text null; the description is stored under errorDesc
        // even when it is null.
        bundle.putString("errorCode", this.errorCodePrefix + this.errorCodeBody + this.errorCodeSuffix);
        bundle.putString("errorDesc", this.errorDesc);
        return bundle;
    }
}
