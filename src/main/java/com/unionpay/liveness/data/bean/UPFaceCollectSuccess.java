/*
 * Describes a successful collection: a photo verification token, a bio completion listener,
 * captured image and video bytes and a liveness failure count, alongside the inherited
 * UPLivenessResult. Each accessor reads or writes its field directly, so any field that is never
 * set reads null or zero.
 */
package com.unionpay.liveness.data.bean;

import com.unionpay.liveness.listener.IUPBioCompletionListener;

public class UPFaceCollectSuccess extends FaceCollect {

    private String photoToken;//照片校验凭证

    private IUPBioCompletionListener bioCompletionListener;

    /**
     * Arrays are stored and returned by reference, not copied.
     */
    private byte[] image;
    private byte[] video;

    private int livenessFailureTimes;

    public IUPBioCompletionListener getBioCompletionListener() {
        return bioCompletionListener;
    }

    public byte[] getImage() {
        return image;
    }

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public String getPhotoToken() {
        return photoToken;
    }

    public byte[] getVideo() {
        return video;
    }

    public void setBioCompletionListener(IUPBioCompletionListener bioCompletionListener) {
        this.bioCompletionListener = bioCompletionListener;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

    public void setVideo(byte[] video) {
        this.video = video;
    }
}
