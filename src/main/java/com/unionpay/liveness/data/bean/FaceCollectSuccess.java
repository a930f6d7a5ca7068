/*
 * Extends FaceCollect with a photo verification token, a bio completion listener and a liveness
 * failure count. All three are plain fields whose accessors do no checking, so the token and
 * listener stay null and the count stays zero until they are set.
 */
package com.unionpay.liveness.data.bean;

import com.unionpay.liveness.listener.IUPBioCompletionListener;

public class FaceCollectSuccess extends FaceCollect {

    private String photoToken;//照片校验凭证

    /**
     * Kept for whoever receives this object; no method here calls it.
     */
    private IUPBioCompletionListener bioCompletionListener;

    private int livenessFailureTimes;

    public IUPBioCompletionListener getBioCompletionListener() {
        return bioCompletionListener;
    }

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public String getPhotoToken() {
        return photoToken;
    }

    public void setBioCompletionListener(IUPBioCompletionListener bioCompletionListener) {
        this.bioCompletionListener = bioCompletionListener;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }
}
