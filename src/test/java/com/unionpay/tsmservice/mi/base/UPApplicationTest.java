package com.unionpay.tsmservice.mi.base;

import static org.junit.Assert.assertEquals;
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
    public void appStartsThroughUPApplicationWithTheBuiltInServerAddresses() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UPApplication);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(RuntimeEnvironment.getApplication(), UPTsmUtils.mContext);
        // No config cached yet: the native defaults stay.
        assertEquals(StandInServer.baseUrl() + "tsm/", TsmUrlConfig.tsmServerUrl);
        assertEquals(StandInServer.baseUrl() + "wallet/", WalletUrlConfig.walletServerUrl);
    }
}
