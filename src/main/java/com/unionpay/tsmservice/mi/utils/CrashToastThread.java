/*
 * Shows the crash message as a long Toast from a fresh thread, which must prepare its own Looper
 * first.
 */
package com.unionpay.tsmservice.mi.utils;

import android.os.Looper;
import android.widget.Toast;

import com.unionpay.tsmservice.mi.R;

class CrashToastThread extends Thread {

    final CrashHandler owner;

    CrashToastThread(CrashHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread; loop() then runs this thread's message
        // queue.
        Looper.prepare();
        Toast.makeText(this.owner.context, R.string.error_crash, Toast.LENGTH_LONG)
                .show();
        Looper.loop();
    }
}
