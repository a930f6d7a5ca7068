/*
 * Plays a whole collection on LivenessActivity. It calls open(), feeds one camera frame through
 * onFrame, signals detectReady, then calls detectLivess once per LivenessConfig.actionNum with two
 * seconds of virtual time after each. The v_c mode decides the host's answer. Mode 3 gives
 * CommonFaceCollectSuccess with a photo token, and mode 2 gives UPFaceCollectSuccess with the
 * token and the frame bytes. Mode 1 gives FaceCollectSuccess and starts UploadFileService for the
 * video. LivenessConfig.video is static, so the test that sets it clears it in finally.
 */
package com.unionpay.liveness.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.lansatec.LicensedEngine;

import com.unionpay.liveness.R;
import com.unionpay.liveness.data.bean.CommonFaceCollectSuccess;
import com.unionpay.liveness.data.bean.FaceCollectSuccess;
import com.unionpay.liveness.data.bean.UPFaceCollectSuccess;
import com.unionpay.liveness.service.UploadFileService;
import com.unionpay.liveness.utils.LivenessConfig;
import com.unionpay.liveness.utils.UPBioManagerTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.FaceEndpoints;

/**
 * The older face screen behind the engine's licence check (passed by the test's own shadow); the
 * test plays the camera and the engine's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LicensedEngine.Live.class, LicensedEngine.Legacy.class}, instrumentedPackages = "cn.lansatec")
public class LivenessDetectionTest {
    @BeforeClass
    public static void ownPort() throws Exception {
        // Claimed once for the class before any screen opens, and given back in freePort after the
        // last test.
        LicensedEngine.ownPort();
    }

    @AfterClass
    public static void freePort() {
        LicensedEngine.freePort();
    }

    /** The face is found, then every action is done; returns the host's answer. */
    private static <T> T detect(int mode, String order, boolean upload, Class<T> answer) throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        LivenessActivity activity = LivenessActivityTest.open(mode, order, upload, host).get();
        // The bytes of this frame are what mode 2 hands back as the image, so the frame must
        // arrive before detectReady.
        activity.onFrame(new byte[]{1, 2, 3, 4}, 640, 480, 5, 0, 1);
        activity.detectReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < LivenessConfig.actionNum; i++) {
            // Each action gets its own code, 600, 601 and so on, with no extra data.
            activity.detectLivess(600 + i, null);
            // Two seconds per action let that action's handling and the next prompt run before the
            // next call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return host.next(answer);
    }

    @Test
    public void mode3AnswersWithThePhotoToken() throws Exception {
        // FaceEndpoints recorded the token it issued for L300, so equality shows the screen passed
        // on the server's token unchanged.
        CommonFaceCollectSuccess success = detect(3, "L300", false, CommonFaceCollectSuccess.class);
        assertNotNull(success.getPhotoToken());
        assertEquals(FaceEndpoints.PHOTO_TOKENS.get("L300"), success.getPhotoToken());
    }

    @Test
    public void mode2AnswersWithTheImage() throws Exception {
        UPFaceCollectSuccess success = detect(2, "L200", false, UPFaceCollectSuccess.class);
        assertEquals(FaceEndpoints.PHOTO_TOKENS.get("L200"), success.getPhotoToken());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, success.getImage());
    }

    @Test
    public void mode1AnswersWithTheResultAndUploadsTheVideo() throws Exception {
        LivenessConfig.video = new byte[]{9, 8, 7};
        try {
            FaceCollectSuccess success = detect(1, "L100", true, FaceCollectSuccess.class);
            assertEquals(FaceEndpoints.PHOTO_TOKENS.get("L100"), success.getPhotoToken());
            assertNotNull(success.getUpLivenessResult().getFeedBack());
            Application app = RuntimeEnvironment.getApplication();
            Intent upload = null;
            // The service start can come after the answer, so this polls up to 100 times at 100 ms
            // each. It sleeps 0 ms once the intent is found.
            for (int i = 0; i < 100 && upload == null; i++) {
                upload = shadowOf(app).getNextStartedService();
                Thread.sleep(upload == null ? 100 : 0);
            }
            assertEquals(UploadFileService.class.getName(), upload.getComponent().getClassName());
            // Robolectric only records started services, so the test builds the service and runs
            // one command itself. The upload then reaches FaceEndpoints.VIDEOS asynchronously,
            // hence the second poll.
            Robolectric.buildService(UploadFileService.class, upload).create().startCommand(0, 1);
            for (int i = 0; i < 100 && !FaceEndpoints.VIDEOS.containsKey("L100"); i++) {
                Thread.sleep(100);
            }
            // Equal bytes show the upload sent exactly the LivenessConfig.video buffer.
            assertArrayEquals(new byte[]{9, 8, 7}, FaceEndpoints.VIDEOS.get("L100"));
        } finally {
            LivenessConfig.video = null;
        }
    }

    @Test
    public void aRetryAfterAWrongActionUsesTheNewFrames() throws Exception {
        UPBioManagerTest.Host host = new UPBioManagerTest.Host();
        LivenessActivity activity = LivenessActivityTest.open(2, "L400", false, host).get();
        activity.onFrame(new byte[]{1, 2, 3, 4}, 640, 480, 5, 0, 1);
        activity.detectReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 702 reports a wrong action. Pressing the dialog's OK button starts over, and the new
        // frame given next must replace the first one, as the image check at the end asserts.
        activity.onActionNotStandard(702);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        activity.onFrame(new byte[]{5, 6, 7, 8}, 640, 480, 5, 0, 1);
        activity.detectReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < LivenessConfig.actionNum; i++) {
            activity.detectLivess(600 + i, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        UPFaceCollectSuccess success = host.next(UPFaceCollectSuccess.class);
        assertArrayEquals(new byte[]{5, 6, 7, 8}, success.getImage());
    }
}
