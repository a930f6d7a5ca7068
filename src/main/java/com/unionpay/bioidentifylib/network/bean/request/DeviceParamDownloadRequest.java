/*
 * Payload with a single appType field. The Builder takes no input and always fills in the fixed
 * value "and", so every build yields the same body.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>设备参数下载</p>
 * <p>request参数对象</p>
 */

public class DeviceParamDownloadRequest {
    @SerializedName("appType")
    String appType; // 接入平台

    public DeviceParamDownloadRequest(String appType) {
        this.appType = appType;
    }

    public static class Builder {
        public DeviceParamDownloadRequest build() {
            return new DeviceParamDownloadRequest("and");
        }
    }
}
