/*
 * Has a single method, called exactly once per getSafeData call, on the thread that made that
 * call.
 */
package com.baidu.haotian.ac;

/**
 * Answer of HTH.getSafeData: code 1 with the data, any other code with a message and null data.
 */
public interface SafeVerifyDataCallback {
    void onEnd(int code, SafeVerifyData info, String retMsg);
}
