/*
 * Pairs an integer result code with an optional payload object of any type; the one-argument
 * constructor leaves the payload null, and no setter changes either value afterwards.
 */
package com.unionpay.tsmservice.mi.service;

public class ServiceResult {
    private Object payload;
    private int resultCode;

    public ServiceResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public ServiceResult(int resultCode, Object payload) {
        this.resultCode = resultCode;
        this.payload = payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getResultCode() {
        return this.resultCode;
    }
}
