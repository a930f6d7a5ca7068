/*
 * Installs one process-wide handler for uncaught exceptions. It logs and reports the throwable,
 * starts a CrashToastThread and waits three seconds. It then passes the crash on to the default
 * handler that was installed before register ran.
 */
package com.unionpay.tsmservice.mi.utils;

import android.content.Context;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsm.utils.UPTsmUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previousHandler;
    Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Call register once: a second call would store this same instance as previousHandler, so
        // the final delegation would call back into itself.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        if (AppPaths.trustedFlag) {
            UPLog.writeCrashFile(throwable);
        }
        SensorsTracker.trackMessage("uncaughtException", UPTsmUtils.getErrorMsgFromException(throwable));
        new CrashToastThread(this).start();

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
