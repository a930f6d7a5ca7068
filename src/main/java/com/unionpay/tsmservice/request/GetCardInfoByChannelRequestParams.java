/*
 * Only an empty constructor; all carried state is inherited.
 */
package com.unionpay.tsmservice.request;

public class GetCardInfoByChannelRequestParams extends RequestParams {
    public GetCardInfoByChannelRequestParams() {
    }
}
