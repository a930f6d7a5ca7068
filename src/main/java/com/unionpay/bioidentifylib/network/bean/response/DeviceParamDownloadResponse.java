/*
 * Gson bean for a downloaded device parameter set. Five JSON keys map through @SerializedName onto
 * String fields, and each field has a plain getter and setter. Every value stays text, timeout
 * included, so callers must parse switches and numbers themselves. A key missing from the JSON
 * leaves its field null.
 */
package com.unionpay.bioidentifylib.network.bean.response;

import com.google.gson.annotations.SerializedName;

public class DeviceParamDownloadResponse {

    @SerializedName("backCollectSwitch")
    String backCollectSwitch;
    @SerializedName("config")
    String config;
    @SerializedName("devFuncSwitch")
    String devFuncSwitch;
    @SerializedName("infoCollectCtl")
    String infoCollectCtl;
    @SerializedName("timeout")
    String timeout;

    public String getBackCollectSwitch() {
        return backCollectSwitch;
    }

    public String getConfig() {
        return config;
    }

    public String getDevFuncSwitch() {
        return devFuncSwitch;
    }

    public String getInfoCollectCtl() {
        return infoCollectCtl;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setBackCollectSwitch(String backCollectSwitch) {
        this.backCollectSwitch = backCollectSwitch;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDevFuncSwitch(String devFuncSwitch) {
        this.devFuncSwitch = devFuncSwitch;
    }

    public void setInfoCollectCtl(String infoCollectCtl) {
        this.infoCollectCtl = infoCollectCtl;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
