/*
 * Pairs the inherited UPLivenessResult with a liveness failure count for a cancelled collection;
 * the count reads zero unless it is set.
 */
package com.unionpay.liveness.data.bean;

public class UPFaceCollectCancel extends FaceCollect {

    private int livenessFailureTimes;

    public int getLivenessFailureTimes() {
        return livenessFailureTimes;
    }

    public void setLivenessFailureTimes(int livenessFailureTimes) {
        this.livenessFailureTimes = livenessFailureTimes;
    }
}
