/*
 * Runnable that refreshes the TSM URL config and then the SCA URL config, on whatever thread runs
 * it.
 */
package com.unionpay.tsm.utils;

final class UrlConfigTask implements Runnable {
    @Override
    public void run() {
        Logger.error("acquireUrlConfigInfo run");
        UPTsmUtils.runTsmUrlConfigUpdate();
        UPTsmUtils.runScaUrlConfigUpdate();
    }
}
