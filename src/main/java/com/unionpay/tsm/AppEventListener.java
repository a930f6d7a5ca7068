/*
 * Callbacks TsmMessageHandler invokes per message kind on its Handler's thread; type carries the
 * message's arg1, state its arg2.
 */
package com.unionpay.tsm;

/**
 * Listener of tsm app events.
 */
public interface AppEventListener {
    void onAppInfo(int type, String tsmAppId, String appName);
    void onAppState(int type, String tsmAppId, String appName, int state);
    void onAppAid(int type, String tsmAppId);
    void onAppResponse(int type, String tsmAppId, String appName, String content, String message);
}
