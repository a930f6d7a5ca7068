/*
 * getExpectResult returns the stored array itself, not a copy, so a caller's changes show in this
 * item. The array may be null.
 */
package com.unionpay.tsm.data;

import java.io.Serializable;

/**
 * The results the server accepts for one APDU of a task batch, matched by index.
 */
public class UPExpectResultListItem implements Serializable {
    private static final long serialVersionUID = -1742317790482651339L;

    private String[] expectResult;

    public String[] getExpectResult() {
        return expectResult;
    }
}
