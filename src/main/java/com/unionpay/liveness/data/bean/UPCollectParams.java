/*
 * Mutable holder for liveness collection settings: the motion list, retry limit, sound flag,
 * transaction index and prompt text, set and read through plain accessors with no checks.
 */
package com.unionpay.liveness.data.bean;

import com.unionpay.liveness.constants.UPLivenessMotion;

import java.util.ArrayList;

public class UPCollectParams {

    /**
     * The list is stored and returned by reference, so callers share the same instance.
     */
    private ArrayList<UPLivenessMotion> livenessMotions;

    private int maxLivenessRetries;

    /**
     * Sound starts off; the other fields start as null or 0 until their setters are called.
     */
    private boolean isSoundOff = true;

    private String transIndex;

    private String warmPromptString;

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

    public void setWarmPromptString(String warmPromptString) {
        this.warmPromptString = warmPromptString;
    }
}
