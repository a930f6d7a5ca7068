/*
 * Stand-in for the older lansatec face liveness engine (cn.lansatec.LansatecSDK, a native library
 * with no published artifact) that LivenessActivity drives. A plain stand-in that lets the app's
 * code run: it holds no detection algorithm, and its licence check always refuses (cwInit fails).
 */
package cn.lansatec.callback;

import cn.lansatec.jni.FaceInfo;

public interface FaceInfoCallback {
    void detectFaceInfo(FaceInfo[] faces, int count);

    void detectInfo(int errcode);
}
