/*
 * Enumerates four liveness motions, each pairing a string code with an index from 1 to 4 that the
 * getters expose.
 */
package com.unionpay.liveness.constants;

public enum UPLivenessMotion {
    // 眨眼
    BLINK("BLINK", 1),

    // 张嘴
    MOUTH("MOUTH", 2),

    // 点头
    NOD("NOD", 3),

    // 摇头
    YAW("YAW", 4);

    String motion;

    int motionIndex;

    /**
     * Leaves motionIndex at its default 0.
     */
    UPLivenessMotion(String motion) {
        this.motion = motion;
    }

    UPLivenessMotion(String motion, int motionIndex) {
        this.motion = motion;
        this.motionIndex = motionIndex;
    }

    public String getMotion() {
        return this.motion;
    }

    public int getMotionIndex() {
        return this.motionIndex;
    }
}
