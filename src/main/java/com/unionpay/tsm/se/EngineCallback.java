package com.unionpay.tsm.se;

/**
 * 安全元件的事件回调接口。
 */
public interface EngineCallback {

    /**
     * 安全元件建立连接成功时调用。
     */
    void onConnected();

    /**
     * 安全元件建立连接失败时调用。
     */
    void onConnectionFailed();
}
