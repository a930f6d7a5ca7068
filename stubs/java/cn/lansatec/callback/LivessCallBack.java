/*
 * Stand-in for the older lansatec face liveness engine (cn.lansatec.LansatecSDK, a native library
 * with no published artifact) that LivenessActivity drives. A plain stand-in that lets the app's
 * code run: it holds no detection algorithm, and its licence check always refuses (cwInit fails).
 */
package cn.lansatec.callback;

public interface LivessCallBack {
    void detectReady();

    void detectLivess(int status, byte[] image);

    void detectFinished();

    void onActionNotStandard(int errorcode);
}
