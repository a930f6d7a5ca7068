/*
 * Stand-in for the older lansatec face liveness engine (cn.lansatec.LansatecSDK, a native library
 * with no published artifact) that LivenessActivity drives. A plain stand-in that lets the app's
 * code run: it holds no detection algorithm, and its licence check always refuses (cwInit fails).
 */
package cn.lansatec.jni;

public class FaceParam {
    public float max_face;
    public float min_face;
    public float max_brightness;
    public float flow_thres;
}
