/*
 * Host collects what a screen reports to its listener and is shared by every screen test.
 * startCollection runs UPBioManager.commonFaceCollect for an order, waits for the chain to start
 * LiveActivity and builds it through setup. The tests in this class run without LicensedEngine
 * shadows, so the licence refusal comes back to the host as 20007.
 */
package com.unionpay.liveness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.lansatec.libproject.LiveActivity;

import com.unionpay.liveness.data.bean.CommonCollectParams;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.listener.IFaceCollectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.FaceEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UPBioManagerTest {

    /** Records what the host listener receives (each screen's result types). */
    @SuppressWarnings("rawtypes")
    public static class Host implements IFaceCollectListener {
        /**
         * Public so that startCollection can put the first queued result into its failure message.
         */
        public final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(Object data) {
            // Success, failure and cancel all go into one queue in arrival order, and next tells
            // them apart by type.
            results.add(data);
        }

        @Override
        public void onFail(Object data) {
            results.add(data);
        }

        @Override
        public void onCancel(Object data) {
            results.add(data);
        }

        public <T> T next(Class<T> type) throws InterruptedException {
            Object result = results.poll(20, TimeUnit.SECONDS);
            // A timeout gives null, which is not an instance, so a wrong type or a missing result
            // both fail with the expected and the actual result in the message.
            assertTrue("expected " + type.getSimpleName() + " but got " + result, type.isInstance(result));
            return type.cast(result);
        }
    }

    /** Starts a collection for the order and opens the live screen the chain asks for. */
    public static ActivityController<LiveActivity> startCollection(String order, Host host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UPBioManager manager = UPBioManager.with(app);
        manager.setConfigure(1);
        CommonCollectParams params = new CommonCollectParams();
        params.setTransIndex(order);
        @SuppressWarnings("unchecked")
        boolean collecting = manager.commonFaceCollect(app, params, host);
        assertTrue(collecting);
        Intent started = null;
        // The chain starts the activity asynchronously, so this polls up to 200 times at 100 ms
        // each, about 20 seconds. Each getNextStartedActivity call takes the intent off
        // Robolectric's list.
        for (int i = 0; i < 200 && started == null; i++) {
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the chain did not open the live screen: " + host.results.peek(), started);
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the chain started, so it receives exactly the
        // extras the chain chose.
        return Robolectric.buildActivity(LiveActivity.class, started).setup();
    }

    @Test
    public void collectionReachesTheEngineWhoseLicenceRefusalComesBackToTheHost() throws Exception {
        Host host = new Host();
        ActivityController<LiveActivity> live = startCollection("T100", host);
        CommonFaceCollectFail fail = host.next(CommonFaceCollectFail.class);
        assertEquals("20007", fail.getErrCode());
        assertEquals("授权码无效", fail.getErrMsg());
        assertTrue(live.get().isFinishing());
    }

    @Test
    public void missingOrderStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Params without a trans index make commonFaceCollect return false, so nothing is opened.
        assertFalse(UPBioManager.with(app).commonFaceCollect(app, new CommonCollectParams(), new Host()));
    }
}
