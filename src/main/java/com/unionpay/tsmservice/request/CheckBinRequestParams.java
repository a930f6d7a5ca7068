/*
 * Has only an explicit empty constructor and adds no fields beyond RequestParams.
 */
package com.unionpay.tsmservice.request;

public class CheckBinRequestParams extends RequestParams {

    public CheckBinRequestParams() {
    }

}
