package com.unionpay.tsm;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.unionpay.tsm.data.io.result.UPAddonGetSeAppListResult;
import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;
import com.unionpay.tsm.data.io.result.UPInfoCompareResult;
import com.unionpay.tsm.data.param.UPAddonGetSeAppListParam;
import com.unionpay.tsm.data.param.UPAddonGetTransDetailsParam;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.data.param.UPAddonQuerySeIdParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiAddonEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TsmEndpoints;

/** The TSM server requests' rules: the task loop of an info compare, re-keying, server error codes. */
@RunWith(RobolectricTestRunner.class)
public class UPTsmBaseRequesterTest {
    private final XiaomiAddonEngine engine = XiaomiAddonEngine.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void aNewSeGoesThroughItsSyncTaskBeforeItsIdComesBack() {
        UPAddonInfoCompareParam fresh = new UPAddonInfoCompareParam();
        fresh.setSeIDAlias("CPLC-" + System.nanoTime());
        UPTsmBaseRequester requester = new UPTsmBaseRequester(RuntimeEnvironment.getApplication()) { };
        Bundle synced = requester.infoCompare(fresh);
        assertEquals("0000", synced.getString("resp"));
        String seId = ((UPInfoCompareResult) synced.getSerializable("msg")).getSeId();
        // The task is done: the next compare answers at once with the same SE id.
        assertEquals(seId, ((UPInfoCompareResult) requester.infoCompare(fresh).getSerializable("msg")).getSeId());
    }

    @Test
    public void sessionAndServerErrorPaths() {
        UPAddonQuerySeIdParam query = new UPAddonQuerySeIdParam();
        query.setSeIdAlias("ALIAS-" + System.nanoTime());
        assertEquals("0000", engine.querySeId(query).getString("resp"));
        // The server forgot the session: 401, one new key exchange, the request goes through.
        TsmEndpoints.dropSessions();
        assertEquals("0000", engine.querySeId(query).getString("resp"));

        UPAddonGetSeAppListParam unknown = new UPAddonGetSeAppListParam();
        unknown.setSeId("00000000000000000000000000000000");
        assertEquals("2002", engine.getSeAppList(unknown).getString("resp"));

        // A wrong trust id gives a push key the server did not use: the reply does not decrypt.
        UPAddonGetSeAppListParam list = new UPAddonGetSeAppListParam();
        list.setSeId(((UPAddonSeIdResult) engine.querySeId(query).getSerializable("msg")).getSeId());
        UPAddonGetTransDetailsParam trans = new UPAddonGetTransDetailsParam();
        trans.setTrustId("wrong");
        trans.setTokenId(((UPAddonGetSeAppListResult) engine.getSeAppList(list).getSerializable("msg")).getAppList()[0].getMpanId());
        trans.setTag("0");
        assertEquals("10001", UPTsmBaseRequester.getTransDetails(trans).getString("resp"));
    }
}
