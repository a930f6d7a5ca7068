/*
 * Base holder for one UPLivenessResult, which every cancel, fail and success subclass in this
 * package inherits.
 */
package com.unionpay.liveness.data.bean;

public class FaceCollect {
    /**
     * Public as well as behind accessors, so it can be read or written without the getter or
     * setter.
     */
    public UPLivenessResult upLivenessResult;

    public UPLivenessResult getUpLivenessResult() {
        return upLivenessResult;
    }

    public void setUpLivenessResult(UPLivenessResult upLivenessResult) {
        this.upLivenessResult = upLivenessResult;
    }
}
