/*
 * Wraps a response head and a typed body, and forwards each status query to the body so callers
 * need not null-check it first. With no body, getStatus returns null and every is-check returns
 * false.
 */
package com.unionpay.tsm.data.io;

import java.io.Serializable;

public class UPResponse<T extends UPResponseBody> implements Serializable {
    private static final long serialVersionUID = -2276459565480135680L;
    private T body;
    private UPResponseHead head;

    public T getBody() {
        return body;
    }

    public UPResponseHead getHead() {
        return head;
    }

    public UPTsmStatus getStatus() {
        if (body != null)
            return body.getStatus();

        return null;
    }

    public boolean isContinue() {
        if (body != null)
            return body.isContinue();

        return false;
    }

    public boolean isSuccess() {
        if (body != null)
            return body.isSuccess();

        return false;
    }

    public boolean isTaskSuccess() {
        if (body != null)
            return body.isTaskSuccess();

        return false;
    }

    /**
     * Accepts the base body type and stores it as T; generics are erased, so this cast checks
     * nothing at runtime.
     */
    public void setBody(UPResponseBody body) {
        this.body = (T) body;
    }
}
