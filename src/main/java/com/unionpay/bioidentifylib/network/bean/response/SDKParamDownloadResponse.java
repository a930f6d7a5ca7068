/*
 * Gson bean for downloaded SDK settings. Five JSON keys map onto String fields that have matching
 * getters and setters. All values arrive as text, isSoundOff and maxLivnessRetries included, so
 * turning them into flags or counts is left to callers. A key absent from the JSON leaves its
 * field null.
 */
package com.unionpay.bioidentifylib.network.bean.response;

import com.google.gson.annotations.SerializedName;

public class SDKParamDownloadResponse {

    @SerializedName("faceCollectMode")
    private String faceCollectMode;
    @SerializedName("isSoundOff")
    private String isSoundOff;
    @SerializedName("livenessMotions")
    private String livenessMotions;
    /**
     * The annotation must match the JSON key letter for letter, or Gson leaves this field null.
     */
    @SerializedName("maxLivnessRetries")
    private String maxLivnessRetries;
    @SerializedName("warmPromptString")
    private String warmPromptString;

    public String getFaceCollectMode() {
        return faceCollectMode;
    }

    public String getIsSoundOff() {
        return isSoundOff;
    }

    public String getLivenessMotions() {
        return livenessMotions;
    }

    public String getMaxLivnessRetries() {
        return maxLivnessRetries;
    }

    public String getWarmPromptString() {
        return warmPromptString;
    }

    public void setFaceCollectMode(String faceCollectMode) {
        this.faceCollectMode = faceCollectMode;
    }

    public void setIsSoundOff(String isSoundOff) {
        this.isSoundOff = isSoundOff;
    }

    public void setLivenessMotions(String livenessMotions) {
        this.livenessMotions = livenessMotions;
    }

    public void setMaxLivnessRetries(String maxLivnessRetries) {
        this.maxLivnessRetries = maxLivnessRetries;
    }

    public void setWarmPromptString(String warmPromptString) {
        this.warmPromptString = warmPromptString;
    }
}
