/*
 * Checks that the Robolectric application is UPApplication and that its startup installed
 * CrashHandler as the default uncaught exception handler. It also checks that the application
 * stored itself in UPTsmUtils.mContext and pointed both server URLs at the port StandInServer
 * listens on.
 */
package com.unionpay.tsmservice.mi.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unionpay.tsm.utils.TsmUrlConfig;
import com.unionpay.tsm.utils.UPTsmUtils;
import com.unionpay.tsm.utils.WalletUrlConfig;
import com.unionpay.tsmservice.mi.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UPApplicationTest {
    @Test
    public void appStartsThroughUPApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UPApplication);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(RuntimeEnvironment.getApplication(), UPTsmUtils.mContext);
        // The server addresses come from the native stand-in or a config the server signed.
        String server = "http://(127\\.0\\.0\\.1|localhost):" + StandInServer.port() + "/";
        assertTrue(TsmUrlConfig.tsmServerUrl.matches(server + "tsm/"));
        assertTrue(WalletUrlConfig.walletServerUrl.matches(server + "wallet/"));
    }
}
