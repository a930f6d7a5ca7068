/*
 * Runs on the engine's main-looper Handler, turning message 1 into onConnected and message 2 into
 * onConnectionFailed. After either is delivered it clears engine.callback, so only the first
 * result after init reaches the caller. A later timeout failure that follows a success is dropped,
 * and other message codes are ignored.
 */
package com.unionpay.tsm.se;

import android.os.Handler;
import android.os.Message;

class EngineHandlerCallback implements Handler.Callback {
    final AbsMediaEngine engine;

    EngineHandlerCallback(AbsMediaEngine eng) {
        this.engine = eng;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (engine.callback == null) {
                    return true;
                }
                engine.callback.onConnected();
                break;
            }
            case 2: {
                if (engine.callback == null) {
                    return true;
                }
                engine.callback.onConnectionFailed();
                break;
            }
            default:
                return true;
        }
        engine.callback = null;
        return true;
    }
}
