/*
 * Read-only pair of strings. isVerify is text, not a boolean, so callers must compare it as a
 * string.
 */
package com.unionpay.tsm.data.io.thirdparty.verifyphone;

import java.io.Serializable;

public class VerifyPhoneResultData implements Serializable {
    private static final long serialVersionUID = -5571430964447263722L;

    private String isVerify;
    private String verifyMsg;

    public String getIsVerify() {
        return isVerify;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }
}
