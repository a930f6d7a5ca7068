/*
 * Keeps the caller's list itself, not a copy, so later changes to that list show here.
 */
package com.unionpay.tsm.data.param;

import java.util.List;

/**
 * The caller's items to encrypt, in order.
 */
public class UPEncryptDataParam extends UPBaseParam {
    private final List<String> data;

    public UPEncryptDataParam(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
