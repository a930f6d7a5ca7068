/*
 * Holds a single mutable transaction index string, read and written through one plain getter and
 * setter.
 */
package com.unionpay.liveness.data.bean;

public class CommonCollectParams {
    private String transIndex;//交易流水标识

    public String getTransIndex() {
        return transIndex;
    }

    public void setTransIndex(String transIndex) {
        this.transIndex = transIndex;
    }
}
