/*
 * Runnable that refreshes the wallet URL config on whatever thread runs it.
 */
package com.unionpay.tsm.utils;

final class WalletUrlConfigTask implements Runnable {
    @Override
    public void run() {
        Logger.error("acquireWalletUrlConfigInfo run");
        UPTsmUtils.runWalletUrlConfigUpdate();
    }
}
