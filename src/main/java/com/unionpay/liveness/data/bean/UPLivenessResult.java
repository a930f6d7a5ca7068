/*
 * Holds liveness result details as strings (retry attempts, user feedback, completion time, mode
 * and collection mode) and joins them into a single string in toString.
 */
package com.unionpay.liveness.data.bean;

public class UPLivenessResult {

    /**
     * The first four fields start as empty strings, while faceCollectMode starts as null.
     */
    private String reatTempt = "";//重试次数

    private String feedBack = "";//用户的反馈

    private String time = "";//表示完成活体耗时

    private String mode = "";

    private String faceCollectMode;

    public String getFaceCollectMode() {
        return faceCollectMode;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public String getMode() {
        return mode;
    }

    public String getReatTempt() {
        return reatTempt;
    }

    public String getTime() {
        return time;
    }

    public void setFaceCollectMode(String faceCollectMode) {
        this.faceCollectMode = faceCollectMode;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setReatTempt(String reatTempt) {
        this.reatTempt = reatTempt;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // With every field left at its default this yields UPLivenessResult{,
        // reatTempt=''feedBack='', time='', mode='', faceCollectMode='null'}, so the null
        // collection mode prints as the word null.
        return "UPLivenessResult{" +
                ", reatTempt='" + reatTempt + '\'' +
                "feedBack='" + feedBack + '\'' +
                ", time='" + time + '\'' +
                ", mode='" + mode + '\'' +
                ", faceCollectMode='" + faceCollectMode + '\'' +
                '}';
    }
}
