/*
 * Waits about three seconds after AbsMediaEngine.init starts the SEService. If the engine is still
 * not connected, it posts message 2 so that onConnectionFailed is reported. It holds the engine's
 * monitor while checking, the same one writeApdu takes.
 */
package com.unionpay.tsm.se;

import com.unionpay.tsm.utils.Logger;

class ConnectionTimeoutThread extends Thread {

    final AbsMediaEngine engine;

    ConnectionTimeoutThread(AbsMediaEngine eng) {
        this.engine = eng;
    }

    @Override
    public void run() {
        super.run();
        try {
            synchronized (this) {
                // An interrupt ends the wait early, and the connection check below still runs.
                wait(3000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (engine) {
            if (!engine.isConnected()) {
                Logger.debug("se service connection time out");
                if (engine.handler != null) {
                    engine.handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
