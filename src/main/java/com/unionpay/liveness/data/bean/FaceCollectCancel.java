/*
 * Adds a liveness failure count to the inherited UPLivenessResult for a cancelled collection; the
 * int reads zero until it is set.
 */
package com.unionpay.liveness.data.bean;

public class FaceCollectCancel extends FaceCollect {

    private int livenessFailureTimes;

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }
}
