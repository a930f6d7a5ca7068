package com.unionpay.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import com.unionpay.tsm.data.UPAddonSeAppDetail;
import com.unionpay.tsm.data.io.result.UPAddonGetMessageDetailsResult;
import com.unionpay.tsm.data.io.result.UPAddonGetSeAppListResult;
import com.unionpay.tsm.data.io.result.UPAddonGetTransDetailsResult;
import com.unionpay.tsm.data.io.result.UPAddonInitResult;
import com.unionpay.tsm.data.io.result.UPAddonSeIdResult;
import com.unionpay.tsm.data.io.result.UPInfoCompareResult;
import com.unionpay.tsm.data.param.UPAddonGetMessageDetailsParam;
import com.unionpay.tsm.data.param.UPAddonGetSeAppListParam;
import com.unionpay.tsm.data.param.UPAddonGetTransDetailsParam;
import com.unionpay.tsm.data.param.UPAddonInfoCompareParam;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsm.data.param.UPAddonPushInitParam;
import com.unionpay.tsm.data.param.UPAddonQuerySeIdParam;
import com.unionpay.tsm.ese.xiaomi.XiaomiAddonEngine;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TsmEndpoints;

/** The TSM and push server requests of the init, SE and card jobs, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UPTsmBaseRequesterTest {
    private final XiaomiAddonEngine engine = XiaomiAddonEngine.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void initExchangesTheKeyThenComparesTheSeThroughItsTaskAndInitsPush() {
        UPAddonInitParam init = new UPAddonInitParam();
        init.setPackageName("com.unionpay.tsmservice.mi");
        init.setHostPacakageName("com.example.wallet");
        init.setHostHash("AB12");
        Bundle initResult = UPTsmBaseRequester.initAddon(init);
        assertEquals("0000", initResult.getString("resp"));
        assertEquals("07", ((UPAddonInitResult) initResult.getSerializable("msg")).getSeIdAliasTpye());

        UPAddonInfoCompareParam compare = new UPAddonInfoCompareParam();
        compare.setHostPackageName("com.example.wallet");
        Bundle first = engine.infoCompare(compare);
        Bundle second = engine.infoCompare(compare);
        assertEquals("0000", first.getString("resp"));
        assertEquals("0000", second.getString("resp"));
        assertEquals(((UPInfoCompareResult) first.getSerializable("msg")).getSeId(),
                ((UPInfoCompareResult) second.getSerializable("msg")).getSeId());

        // An SE the server has not seen: it hands out its sync task, which the task loop completes.
        UPAddonInfoCompareParam fresh = new UPAddonInfoCompareParam();
        fresh.setSeIDAlias("CPLC-" + System.nanoTime());
        Bundle synced = new UPTsmBaseRequester(RuntimeEnvironment.getApplication()) { }.infoCompare(fresh);
        assertEquals("0000", synced.getString("resp"));
        assertEquals(32, ((UPInfoCompareResult) synced.getSerializable("msg")).getSeId().length());

        UPAddonPushInitParam push = new UPAddonPushInitParam();
        push.setPackageName("com.unionpay.tsmservice.mi");
        push.setHostPackageName("com.example.wallet");
        push.setHostHash("AB12");
        assertEquals("0000", UPTsmBaseRequester.pushInit(push).getString("resp"));
    }

    @Test
    public void seIdCardsTransactionsAndMessagesOfTheDevice() {
        UPAddonQuerySeIdParam query = new UPAddonQuerySeIdParam();
        query.setSeIdAlias(XiaomiTsmClient.getInstance(RuntimeEnvironment.getApplication()).getCplc());
        Bundle seIdResult = engine.querySeId(query);
        String seId = ((UPAddonSeIdResult) seIdResult.getSerializable("msg")).getSeId();
        assertEquals(32, seId.length());

        UPAddonGetSeAppListParam list = new UPAddonGetSeAppListParam();
        list.setSeId(seId);
        UPAddonSeAppDetail[] cards = ((UPAddonGetSeAppListResult) engine.getSeAppList(list).getSerializable("msg")).getAppList();
        assertEquals(2, cards.length);

        for (UPAddonSeAppDetail card : cards) {
            UPAddonGetTransDetailsParam trans = new UPAddonGetTransDetailsParam();
            trans.setTrustId(seId);
            trans.setTokenId(card.getMpanId());
            trans.setTag("0");
            Bundle result = UPTsmBaseRequester.getTransDetails(trans);
            UPAddonGetTransDetailsResult details = (UPAddonGetTransDetailsResult) result.getSerializable("msg");
            assertEquals(2, details.getTransDetails().length);
            // Asked again with the tag the server gave: nothing new (304).
            trans.setTag(details.getLastUpdatedTag());
            assertEquals("10042", UPTsmBaseRequester.getTransDetails(trans).getString("resp"));

            UPAddonGetMessageDetailsParam messages = new UPAddonGetMessageDetailsParam();
            messages.setTrustId(seId);
            messages.setTokenId(card.getMpanId());
            messages.setTag("0");
            assertEquals(2, ((UPAddonGetMessageDetailsResult) UPTsmBaseRequester.getMessageDetails(messages)
                    .getSerializable("msg")).getMessageDetails().length);
        }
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
        UPAddonGetTransDetailsParam trans = new UPAddonGetTransDetailsParam();
        trans.setTrustId("wrong");
        trans.setTokenId("unknown-token");
        trans.setTag("0");
        assertNotEquals("0000", UPTsmBaseRequester.getTransDetails(trans).getString("resp"));
    }
}
