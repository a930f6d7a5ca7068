/*
 * Wraps a request payload with a timestamp and a sequence number, both fixed when the object is
 * constructed.
 */
package com.unionpay.licenseupdate.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReqBaseData<T>{
    private String transTimestamp = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(System.currentTimeMillis()));
    /**
     * Math.random() in [0,1) maps to [1,10) and then [100000,1000000), so the sequence always has
     * six digits; for example 0.5 gives 550000.
     */
    private String transSequence = String.valueOf((int)((Math.random() * 9 + 1) * 100000));
    private T reqData;

    public ReqBaseData(T data){
        this.reqData = data;
    }
}
