/*
 * Stand-in for the lansatec face liveness engine (native algorithm library, no published artifact).
 * A plain stand-in that lets the app's code run: it holds no detection algorithm, and its licence
 * check always refuses, so init() and activate() fail with the engine's licence error.
 */
package cn.lansatec;

public interface SdkListener {
    void onNativeError(int module, int code, String info, String exception);
}
