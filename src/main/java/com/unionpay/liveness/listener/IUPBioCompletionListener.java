/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.unionpay.liveness.listener;

public interface IUPBioCompletionListener {
    /**
     * bio流程结束的回调函数
     */
    void onBioCompletion();
}
