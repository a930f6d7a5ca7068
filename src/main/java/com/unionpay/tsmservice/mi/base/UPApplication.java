/*
 * Process-wide startup. The native library is loaded when the class initializes. onCreate then
 * registers a crash handler and requires two IJniInterface/UPTsmMessageFactory checks to succeed.
 * After that it reads a debug flag through IJniInterface and uses it to initialize configuration,
 * device info, context, resources and tracking.
 */
package com.unionpay.tsmservice.mi.base;

import android.app.Application;

import com.unionpay.tsm.sensors.SensorsTracker;
import com.unionpay.tsm.sensors.WhiteListTracker;
import com.unionpay.tsm.utils.AppContext;
import com.unionpay.tsm.utils.DeviceInfo;
import com.unionpay.tsm.utils.TsmConfig;
import com.unionpay.tsm.utils.UPTsmMessageFactory;
import com.unionpay.tsmservice.mi.utils.AppPaths;
import com.unionpay.tsmservice.mi.utils.AppResources;
import com.unionpay.tsmservice.mi.utils.CrashHandler;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPLog;

public class UPApplication extends Application {
    static {
        // Runs once, when the class is first loaded and before onCreate, so the library is in
        // place for the calls made there.
        System.loadLibrary("uptsmservice");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UPLog.e("UPApplication, onCreate");
        CrashHandler.getInstance().register(this);
        // If either check returns false, startup aborts with an unchecked exception and none of
        // the steps below are initialized.
        if (!IJniInterface.iJE(this)) {
            throw new RuntimeException();
        }
        if (!UPTsmMessageFactory.initJNIEnv(this)) {
            throw new RuntimeException();
        }
        // The flag is stored before TsmConfig and SensorsTracker, which both take it as an
        // argument.
        AppPaths.debugEnabled = IJniInterface.iDM();
        TsmConfig.init(this, AppPaths.debugEnabled);
        DeviceInfo.setContext(this);
        AppContext.init(this);
        AppResources.init(this);
        SensorsTracker.initialize(this, AppPaths.debugEnabled);
        WhiteListTracker.registerWalletVersion(this);
    }
}
