/*
 * Mutable holder for liveness collection settings: the motion list, retry limit, sound flag,
 * transaction index, prompt text and video-upload flag. Values are read and written only through
 * plain getters and setters, with no validation.
 */
package com.unionpay.liveness.data.bean;

import com.unionpay.liveness.constants.UPLivenessMotion;

import java.util.ArrayList;

public class CollectParams {

    /**
     * The setter stores the caller's list reference and the getter returns that same list, so a
     * change made through either side shows up in both.
     */
    private ArrayList<UPLivenessMotion> livenessMotions;

    /**
     * Any int is accepted, including zero or negative values.
     */
    private int maxLivenessRetries;

    /**
     * Sound starts off by default; every other field keeps Java's zero value (null, 0 or false)
     * until set.
     */
    private boolean isSoundOff = true;

    private String transIndex;

    private String warmPromptString;

    private boolean isUploadVideo;

    public ArrayList<UPLivenessMotion> getLivenessMotions() {
        return livenessMotions;
    }

    public int getMaxLivenessRetries() {
        return maxLivenessRetries;
    }

    public String getTransIndex() {
        return transIndex;
    }

    public String getWarmPromptString() {
        return warmPromptString;
    }

    public boolean isSoundOff() {
        return isSoundOff;
    }

    public boolean isUploadVideo() {
        return isUploadVideo;
    }

    public void setLivenessMotions(ArrayList<UPLivenessMotion> livenessMotions) {
        this.livenessMotions = livenessMotions;
    }

    public void setMaxLivenessRetries(int maxLivenessRetries) {
        this.maxLivenessRetries = maxLivenessRetries;
    }

    public void setSoundOff(boolean soundOff) {
        this.isSoundOff = soundOff;
    }

    public void setTransIndex(String transIndex) {
        this.transIndex = transIndex;
    }

    public void setUploadVideo(boolean uploadVideo) {
        this.isUploadVideo = uploadVideo;
    }

    public void setWarmPromptString(String warmPromptString) {
        this.warmPromptString = warmPromptString;
    }
}
