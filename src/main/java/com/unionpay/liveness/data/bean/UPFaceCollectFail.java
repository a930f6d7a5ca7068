/*
 * Describes a failed collection: an error code and message, optional image and video bytes, and a
 * liveness failure count, alongside the inherited UPLivenessResult.
 */
package com.unionpay.liveness.data.bean;

public class UPFaceCollectFail extends FaceCollect {

    private String errCode;
    private String errMsg;

    /**
     * The setters keep the array references as passed, so later changes to the caller's array show
     * through the getters.
     */
    private byte[] image;
    private byte[] video;

    private int livenessFailureTimes;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public byte[] getImage() {
        return image;
    }

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public byte[] getVideo() {
        return video;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }

    public void setVideo(byte[] video) {
        this.video = video;
    }
}
