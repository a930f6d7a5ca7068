/*
 * Runs the live collection screen end to end under Robolectric. UPBioManagerTest.startCollection
 * opens LiveActivity for an order, and the tests take the CwBaseLiveFragment from the content
 * view. They then feed face detections straight into its presenter to complete actions one by one.
 * Outcomes reach the UPBioManagerTest.Host queue, while FaceEndpoints keeps the reports the screen
 * sends and the photo tokens it hands out; report() polls for those reports.
 * FaceEndpoints.maxRetries is static and shared by every test, so the one test that lowers it
 * restores it in a finally block.
 */
package cn.lansatec.libproject.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import cn.lansatec.LicensedEngine;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.R;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceRect;

import com.unionpay.liveness.data.bean.CommonFaceCollectCancel;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.utils.UPBioManagerTest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.FaceEndpoints;

/**
 * The live screen behind the engine's licence check (passed by the test's own shadow); the test
 * plays the engine's detection callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LicensedEngine.Live.class, LicensedEngine.Legacy.class}, instrumentedPackages = "cn.lansatec")
public class LiveDetectionTest {
    @BeforeClass
    public static void ownPort() throws Exception {
        // Claimed once before the first test and given back in freePort after the last, so every
        // test in the class shares it.
        LicensedEngine.ownPort();
    }

    @AfterClass
    public static void freePort() {
        LicensedEngine.freePort();
    }

    private static CwBaseLiveFragment fragment(ActivityController<LiveActivity> live) {
        // The lookup is by android.R.id.content on each call, so after a recreate it returns the
        // fragment attached to the new activity, not the one from before.
        return (CwBaseLiveFragment) live.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The engine reports a face that completes the current action. */
    private static void actionDone(CwBaseLiveFragment fragment) {
        // The frame carries fragment.getCurrentAction() as its action, so each call matches
        // whatever action the screen is waiting for. Calling it three times in a row therefore
        // walks the screen through three actions in turn.
        FaceInfo face = new FaceInfo(new FaceRect(100, 100, 200, 200));
        ((LivePresenter) fragment.presenter).onFaceDetect(1, 0, 1, new FaceInfo[]{face},
                new FaceDetectFrame(new byte[16], 16, 4, 4, 0, 17, 1, 32, fragment.getCurrentAction(), 2, 0, 0, 0));
        // Runs whatever the presenter posted to the main thread, such as the move to the next
        // action or the result, before the caller checks any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject report(String order, String field, String expected) throws Exception {
        // The report is written asynchronously, so this polls up to 100 times with a 100 ms sleep,
        // about ten seconds. A report that exists but lacks the expected text keeps the loop
        // going, because the entry for the order can change between polls.
        for (int i = 0; i < 100; i++) {
            JSONObject report = FaceEndpoints.REPORTS.get(order);
            if (report != null && report.optString(field).contains(expected)) {
                return report;
            }
            Thread.sleep(100);
        }
        // Fails instead of returning null, so callers can use the returned report directly.
        throw new AssertionError("no report for " + order + " with " + field + " " + expected);
    }

    @Test
    public void everyActionDetectedGivesThePhotoTokenAndCompletionClosesTheScreen() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        ActivityController<LiveActivity> live = UPBioManagerTest.startCollection("T200", host);
        CwBaseLiveFragment fragment = fragment(live);
        assertEquals(1, fragment.getCurrentAction());
        for (int i = 0; i < 3; i++) {
            actionDone(fragment);
        }
        // host.next waits up to 20 seconds and checks the type, so a failure or cancel that
        // arrives instead fails the test here.
        CommonFaceCollectSuccess success = host.next(CommonFaceCollectSuccess.class);
        assertNotNull(success.getPhotoToken());
        assertEquals(FaceEndpoints.PHOTO_TOKENS.get("T200"), success.getPhotoToken());
        // authResult holds a code and a message joined by a bar, and a success is reported with
        // code 1.
        assertEquals("1|成功", report("T200", "authResult", "成功").optString("authResult"));
        // The host acknowledges the result through the listener that came with the success; only
        // after that call and an idle is the activity expected to finish.
        success.getBioCompletionListener().onBioCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.get().isFinishing());
    }

    @Test
    public void timeoutsOpenTheRetryDialogUntilTheRetriesRunOut() throws Exception {
        // With "1", one retry is allowed. The first timeout opens the dialog and restart uses up
        // the retry. The second timeout then ends the collection with 999, and the report counts
        // authTimes 2.
        FaceEndpoints.maxRetries = "1";
        try {
            UPBioManagerTest.Host host = new UPBioManagerTest.Host();
            ActivityController<LiveActivity> live = UPBioManagerTest.startCollection("T300", host);
            CwBaseLiveFragment fragment = fragment(live);
            // Ten seconds of virtual time pass with no detection, enough for the action timeout to
            // fire and open the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.cw_live_restart).performClick();
            assertFalse(dialog.isShowing());
            // Restart closes the dialog and puts the screen back on the first action.
            assertEquals(1, fragment.getCurrentAction());
            // A single completed action is not enough to finish, so the next ten seconds of idling
            // run into the timeout again.
            actionDone(fragment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            CommonFaceCollectFail fail = host.next(CommonFaceCollectFail.class);
            assertEquals("999", fail.getErrCode());
            JSONObject report = report("T300", "authResult", "999");
            assertEquals("2", report.optString("authTimes"));
            assertTrue(live.get().isFinishing());
        } finally {
            FaceEndpoints.maxRetries = "3";
        }
    }

    @Test
    public void laterInTheRetryDialogCancels() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        ActivityController<LiveActivity> live = UPBioManagerTest.startCollection("T400", host);
        // The same timeout opens the dialog, and its cancel button ends the collection as a cancel
        // reported with 997.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowDialog.getLatestDialog().findViewById(R.id.cw_live_cancel).performClick();
        assertNotNull(host.next(CommonFaceCollectCancel.class));
        report("T400", "authResult", "997|稍后再说");
        assertTrue(live.get().isFinishing());
    }

    @Test
    public void recreatingTheScreenKeepsOneLiveFragmentDetecting() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        ActivityController<LiveActivity> live = UPBioManagerTest.startCollection("T600", host);
        // recreate destroys and rebuilds the activity. The count of exactly one fragment shows the
        // restored fragment was not joined by a fresh one. The three actions that follow show the
        // surviving fragment still reaches a working presenter.
        live.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, live.get().getFragmentManager().getFragments().size());
        CwBaseLiveFragment fragment = fragment(live);
        assertEquals(1, fragment.getCurrentAction());
        for (int i = 0; i < 3; i++) {
            actionDone(fragment);
        }
        CommonFaceCollectSuccess success = host.next(CommonFaceCollectSuccess.class);
        assertEquals(FaceEndpoints.PHOTO_TOKENS.get("T600"), success.getPhotoToken());
    }

    @Test
    public void backCancelsAsTheUser() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        ActivityController<LiveActivity> live = UPBioManagerTest.startCollection("T500", host);
        // This is the back view in the screen's own layout, and it reports a cancel with 996.
        live.get().findViewById(R.id.cw_live_back).performClick();
        assertNotNull(host.next(CommonFaceCollectCancel.class));
        report("T500", "authResult", "996|用户取消");
        assertTrue(live.get().isFinishing());
    }
}
