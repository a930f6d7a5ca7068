/*
 * Payload for reporting device data: order id, device id, device data and sKey, plus appType,
 * which the Builder always sets to the fixed value "and". The fields are package-private and are
 * filled through the Builder's chained setters.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 上报用户设备数据的请求类
 */

public class DeviceHackRequest {
    @SerializedName("devData")
    String devData;
    @SerializedName("appType")
    String appType; // 接入平台
    @SerializedName("sKey")
    String sKey;
    @SerializedName("orderId")
    String orderId; // 当前订单信息
    @SerializedName("xDeviceId")
    String xDeviceId;

    public DeviceHackRequest(String orderId, String appType, String xDeviceId, String devData, String sKey) {
        this.orderId = orderId;
        this.appType = appType;
        this.xDeviceId = xDeviceId;
        this.devData = devData;
        this.sKey = sKey;
    }

    public static class Builder {
        String xDeviceId;
        String sKey;
        String orderId; // 当前订单信息
        String devData;

        public DeviceHackRequest build() {
            // The constructor takes orderId, appType, xDeviceId, devData, sKey in that order,
            // which differs from the field declaration order. The JSON keys come from the
            // annotations, not from this order.
            return new DeviceHackRequest(orderId, "and", xDeviceId, devData, sKey);
        }

        public DeviceHackRequest.Builder xDevice(String xDeviceId) {
            this.xDeviceId = xDeviceId;
            return this;
        }

        public DeviceHackRequest.Builder sKey(String sKey) {
            this.sKey = sKey;
            return this;
        }

        public DeviceHackRequest.Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public DeviceHackRequest.Builder devData(String devData) {
            this.devData = devData;
            return this;
        }
    }
}
