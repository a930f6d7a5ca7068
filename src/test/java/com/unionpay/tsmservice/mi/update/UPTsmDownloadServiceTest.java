/*
 * Runs the client-update download service end to end under Robolectric. announcedUpdate asks
 * UPTsmBaseRequester.initAddon for its init result and takes the update info it announces, meaning
 * the download URL and the client digest. download puts an UpdateInfo in the "info" extra, starts
 * UPTsmDownloadService, and pumps the main looper until the service stops itself or about 3 s
 * pass. With the announced digest, the service must stop itself, start an APK view intent and
 * leave a non-empty update.apk. With any other digest, neither may happen. Before each test, setup
 * registers free space on external storage.
 */
package com.unionpay.tsmservice.mi.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.unionpay.tsm.UPTsmBaseRequester;
import com.unionpay.tsm.data.UPAddonUpdateInfo;
import com.unionpay.tsm.data.io.result.UPAddonInitResult;
import com.unionpay.tsm.data.param.UPAddonInitParam;
import com.unionpay.tsmservice.mi.data.UpdateInfo;
import com.unionpay.tsmservice.mi.utils.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The client update that init announces: download, SHA-1 check, install intent. */
@RunWith(RobolectricTestRunner.class)
public class UPTsmDownloadServiceTest {
    /**
     * The application the service runs in. Its shadow records the activities the service starts,
     * which is how the install intent is read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceWithFreeStorage() {
        // The directory must exist before its stats are registered and before anything is written
        // under it.
        Environment.getExternalStorageDirectory().mkdirs();
        // Registers 262,144 blocks in total, with 131,072 of them both free and available, so
        // StatFs on external storage reports half the space as usable.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262_144, 131_072, 131_072);
    }

    @Test
    public void theAnnouncedUpdateIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // Uses the URL and digest that init really announces, so the download and the check run
        // against the served file.
        UPAddonUpdateInfo announced = announcedUpdate();
        UPTsmDownloadService service = download(new UpdateInfo(announced.getDownloadUrl(), announced.getClientDigest()));

        // Stopping itself is the service's sign of success here. The wait loop in download also
        // ends as soon as this becomes true.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // getNextStartedActivity hands back the first activity started and removes it from the
        // queue, so the install intent must be the first activity the service starts.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path is AppPaths.updateFolder joined to "update.apk" with no separator added, so the
        // folder string has to end with one for this to find the file.
        assertTrue(new File(AppPaths.updateFolder + "update.apk").length() > 0);
    }

    @Test
    public void aDownloadWhoseDigestDiffersIsNotInstalled() throws Exception {
        UPAddonUpdateInfo announced = announcedUpdate();
        // A digest of SHA-1 length (40 hex digits) that is not the announced one.
        UPTsmDownloadService service = download(new UpdateInfo(announced.getDownloadUrl(),
                "0000000000000000000000000000000000000000"));

        // On a mismatch the service does not stop itself, so download waits the full 60 rounds
        // (about 3 s) before it returns.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Null means no activity was started at all, so no install was offered.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static UPAddonUpdateInfo announcedUpdate() {
        // Gives each call a version string of its own, such as "9.9." followed by the nanosecond
        // clock. The property is set only around the initAddon call, and finally clears it even if
        // init throws, so later tests never see it.
        System.setProperty("standin.latestVersion", "9.9." + System.nanoTime());
        try {
            UPAddonInitParam init = new UPAddonInitParam();
            init.setPackageName("com.unionpay.tsmservice.mi");
            init.setHostPacakageName("com.example.wallet");
            init.setHostHash("AB12");
            // The init result comes back as a Serializable under the "msg" key and is cast to
            // UPAddonInitResult before its update info is read.
            return ((UPAddonInitResult) UPTsmBaseRequester.initAddon(init).getSerializable("msg")).getUpdateInfo();
        } finally {
            System.clearProperty("standin.latestVersion");
        }
    }

    /** Starts the service with the update and runs the main looper until it stops itself, 3 s at most. */
    private UPTsmDownloadService download(UpdateInfo info) throws InterruptedException {
        Intent intent = new Intent(app, UPTsmDownloadService.class).putExtra("info", info);
        // create() and then startCommand(flags 0, startId 1) run onStartCommand on the test
        // thread. What the service does later is reached through the loop below.
        UPTsmDownloadService service = Robolectric.buildService(UPTsmDownloadService.class, intent).create()
                .startCommand(0, 1).get();
        // 60 rounds of 50 ms give at most 3 s. Sleeping leaves time for work on other threads, and
        // idling runs whatever was posted to the main looper.
        for (int i = 0; i < 60 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned whether or not the service stopped, so each caller asserts the outcome it
        // expects.
        return service;
    }
}
