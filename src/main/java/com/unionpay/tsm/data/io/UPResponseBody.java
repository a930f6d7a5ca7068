/*
 * Base response body holding one status built from a code and a description. Subclasses add
 * payload fields and inherit the checks that compare that code with fixed codes in UPTsmStatus.
 */
package com.unionpay.tsm.data.io;

import java.io.Serializable;

public class UPResponseBody implements Serializable {

    private static final long serialVersionUID = -5924608897513416051L;
    private UPTsmStatus status;

    public UPResponseBody(String statusCode, String statusDescription) {
        status = new UPTsmStatus(statusCode, statusDescription);
    }

    public UPTsmStatus getStatus() {
        return status;
    }

    /**
     * Each check needs an exact string match, so "0099" is continue but "99" is not; a null status
     * gives false.
     */
    public boolean isContinue() {
        if (status != null) {
            return UPTsmStatus.CONTINUE.equals(status.getStatusCode());
        }

        return false;
    }

    public boolean isSuccess() {
        if (status != null) {
            return UPTsmStatus.SUCCESS.equals(status.getStatusCode());
        }

        return false;
    }

    public boolean isTaskSuccess() {
        if (status != null) {
            return UPTsmStatus.SUCCESS_TASK.equals(status.getStatusCode());
        }

        return false;
    }
}
