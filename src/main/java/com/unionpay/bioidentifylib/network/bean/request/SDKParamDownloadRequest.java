/*
 * Payload holding only the order id, serialized as orderId. The Builder sets it through a chained
 * setter and build copies it into a new request, leaving it null if it was never set.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>人脸验证参数下载项请求</p>
 * <p>request参数对象</p>
 */
public class SDKParamDownloadRequest {

    @SerializedName("orderId")
    private String orderId; // 本次交易的订单号

    public SDKParamDownloadRequest(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 类构造器
     */
    public static class Builder {
        private String orderId; // 本次交易的订单号

        public SDKParamDownloadRequest build() {
            return new SDKParamDownloadRequest(orderId);
        }

        public SDKParamDownloadRequest.Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }


    }
}
