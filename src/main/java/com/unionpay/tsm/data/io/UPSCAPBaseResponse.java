/*
 * isSuccess calls equals on the constant rather than on resultCode, so a null result code counts
 * as failure instead of throwing.
 */
package com.unionpay.tsm.data.io;

import java.io.Serializable;

/**
 * Common part of the SCA server's replies: a result code, "0000" on success, and its text.
 */
public class UPSCAPBaseResponse implements Serializable {
    private static final long serialVersionUID = -8123506479135937263L;

    private String resultCode;
    private String resultMsg;

    public boolean isSuccess() {
        return UPTsmStatus.SUCCESS.equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
