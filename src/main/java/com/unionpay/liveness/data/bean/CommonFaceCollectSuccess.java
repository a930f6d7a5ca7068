/*
 * Pairs a photo verification token string with an IUPBioCompletionListener; both setters store the
 * value unchecked, so each field reads null until it is set.
 */
package com.unionpay.liveness.data.bean;

import com.unionpay.liveness.listener.IUPBioCompletionListener;

public class CommonFaceCollectSuccess {
    private String photoToken;//照片校验凭证
    /**
     * Stored as given; no method in this class invokes it.
     */
    private IUPBioCompletionListener bioCompletionListener;

    public IUPBioCompletionListener getBioCompletionListener() {
        return bioCompletionListener;
    }

    public String getPhotoToken() {
        return photoToken;
    }

    public void setBioCompletionListener(IUPBioCompletionListener bioCompletionListener) {
        this.bioCompletionListener = bioCompletionListener;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

}
