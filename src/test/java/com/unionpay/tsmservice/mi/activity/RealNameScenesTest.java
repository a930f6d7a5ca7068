/*
 * Runs each real-name scene the way a client app starts it. start builds the request, exchanges a
 * fresh session key for CALLER and registers a callback in UPRealNameCallbackManager that records
 * every answer in answers. It returns an intent whose encryptData holds the request. When a screen
 * begins face collection, faceCollectionStarted waits for LiveActivity and a new UPBioManager
 * listener. faceCollected then completes collection through livenessSuccess with a photo token,
 * which it registers in FaceEndpoints.PHOTO_TOKENS only when it should be accepted. Server
 * identities sit in ScreensEndpoints.IDENTITIES keyed by userId, and each test ends by comparing
 * every recorded answer in order.
 */
package com.unionpay.tsmservice.mi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.lansatec.libproject.LiveActivity;

import com.google.gson.Gson;
import com.unionpay.liveness.data.bean.CommonFaceCollectFail;
import com.unionpay.liveness.listener.IFaceCollectListener;
import com.unionpay.liveness.utils.UPBioManager;
import com.unionpay.tsm.utils.UrlConstants;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.utils.UPRealNameCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CallerSessions;
import standin.FaceEndpoints;
import standin.ScreensEndpoints;
import standin.StandInKeys;

/** The real-name scenes as a client app starts them after commonInterface 1003, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class RealNameScenesTest {
    private static final String CALLER = "com.example.wallet";
    private static final String NAME = "Zhang San";
    private static final String ID = "11010519491231002X";
    private final List<String> answers = new ArrayList<>();
    /**
     * nanoTime gives each test instance its own user id, so identities put in
     * ScreensEndpoints.IDENTITIES by one test are not found by another.
     */
    private final String userId = "user-" + System.nanoTime();
    /**
     * The listener seen last. faceCollectionStarted compares against it to tell that a new
     * collection replaced the previous one.
     */
    private Object listenerBefore;

    /** The client's request as commonInterface 1003 hands it on: encrypted for the caller, its callback stored. */
    private Intent start(Class<?> screen, String scene, String name, String id) throws Exception {
        // scene, name and id may be null. The scene tests pass null name and id when the server's
        // record or the entry screen supplies them, and pass a null scene for the default flow.
        RequestRealNameAuthentication request = new RequestRealNameAuthentication();
        request.setUserId(userId);
        request.setMerchantId("M0001");
        request.setScene(scene);
        request.setUserName(name);
        request.setIDCard(id);
        // Taken before the screen starts, so the first faceCollectionStarted compares against
        // whatever listener an earlier collection left.
        listenerBefore = faceListener();
        byte[] key = StandInKeys.randomKey();
        // The encryptData below is encrypted with this same key, which is what makes the payload
        // readable in this session. aPayloadFromAnotherSessionIsAnsweredAsAnError swaps in a
        // payload under a key that was never exchanged.
        CallerSessions.exchange(CallerSessions.clientEncryptKey(CallerSessions.publicKey(), key), new String[]{CALLER});
        // Answers are recorded as "result <errorCode>" or "error <code>", so one string comparison
        // such as "[result 10000]" checks both the kind of answer and its order.
        UPRealNameCallbackManager.INSTANCE.add(CALLER, new ITsmCallback.Stub() {
            @Override
            public void onResult(Bundle result) {
                answers.add("result " + result.getString("errorCode"));
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                answers.add("error " + errorCode);
            }
        });
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packageName", CALLER)
                .putExtra("encryptData", CallerSessions.encrypt(key, new Gson().toJson(request)));
    }

    /**
     * Without this grant the screens request the camera. The first case in
     * failuresReachTheCallerAsTheirErrorCodes leaves it ungranted on purpose.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Idles the main looper before each check so posted work runs. It polls up to 1000 times at 20
     * ms (about 20 seconds), then fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Reads the private mFaceCollectListener by reflection from the manager that UPBioManager.with
     * returns for the application.
     */
    private static Object faceListener() {
        return ReflectionHelpers.getField(UPBioManager.with(RuntimeEnvironment.getApplication()), "mFaceCollectListener");
    }

    /** Waits until face collection, started with the screen's listener, opened the face screen. */
    private UPBioManager faceCollectionStarted() throws InterruptedException {
        // getNextStartedActivity consumes each intent it returns, so intents for other screens are
        // passed over until one for LiveActivity appears.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(LiveActivity.class.getName());
        });
        // The listener must be set and differ from the last one seen, which shows this screen
        // started its own collection. The new one is then remembered for the next call.
        assertTrue(faceListener() != null && faceListener() != listenerBefore);
        listenerBefore = faceListener();
        return UPBioManager.with(RuntimeEnvironment.getApplication());
    }

    /** Behind the licence check: the face passed and the anti-hack answer carried the server's photo token. */
    private void faceCollected() throws InterruptedException {
        faceCollected(true);
    }

    /** With issued false, the token is not the one the face-collection server issued for the SN. */
    private void faceCollected(boolean issued) throws InterruptedException {
        UPBioManager manager = faceCollectionStarted();
        // transIndex is the SN of this collection, and the token is built from it. For example, SN
        // "abc" gives "photo-abc".
        String sn = ReflectionHelpers.getField(manager, "transIndex");
        String token = "photo-" + sn;
        if (issued) {
            // Only an issued token is registered in PHOTO_TOKENS. With issued false the same token
            // is sent unregistered, and the face check is expected to refuse it.
            FaceEndpoints.PHOTO_TOKENS.put(sn, token);
        }
        // Calls the manager's livenessSuccess by reflection with the token, the success path of
        // face collection.
        ReflectionHelpers.callInstanceMethod(manager, "livenessSuccess", ClassParameter.from(String.class, token));
    }

    /**
     * Assumes the newest dialog is an AlertDialog with a btn_confirm button, as the scene 2 flows
     * show it.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void scene1FaceOnlyForAUserWithARealNameOnRecord() throws Exception {
        // Identities are stored as "name|id", the same form the scene 3 test reads back after
        // entry.
        ScreensEndpoints.IDENTITIES.put(userId, NAME + "|" + ID);
        grantCamera();
        ActivityController<RealNameFaceActivity> c = Robolectric.buildActivity(RealNameFaceActivity.class,
                start(RealNameFaceActivity.class, "1", null, null)).setup();
        faceCollected();
        // The answer is read only after the screen has finished and been destroyed.
        waitFor(c.get()::isFinishing);
        c.destroy();
        assertEquals("[result 10000]", answers.toString());
    }

    @Test
    public void scene3GuideAgreementNameAndIdEntryFaceAndCheck() throws Exception {
        grantCamera();
        ActivityController<RealNameAuthGuideNewActivity> guide = Robolectric.buildActivity(
                RealNameAuthGuideNewActivity.class, start(RealNameAuthGuideNewActivity.class, "3", null, null)).setup();
        Button next = guide.get().findViewById(R.id.btn_start_real_name_tsmcol);
        // The next button stays disabled until the agreement box is checked.
        assertFalse(next.isEnabled());
        guide.get().findViewById(R.id.tv_face_auth_agreement_tsmcol).performClick();
        // Tapping the agreement link starts RealNameAgreementActivity. Building that activity from
        // the intent shows which protocol page its WebView loads.
        Intent agreement = shadowOf(guide.get()).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(RealNameAgreementActivity.class, agreement).setup().get()
                .findViewById(R.id.web_view);
        assertEquals(UrlConstants.realNameProtocolUrl + "res/unionpay/rnasaMiPay.html", shadowOf(page).getLastLoadedUrl());
        ((CheckBox) guide.get().findViewById(R.id.cb_agreement_tsmcol)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();

        Intent entryIntent = shadowOf(guide.get()).getNextStartedActivity();
        RealNameAuthNewActivity entry = Robolectric.buildActivity(RealNameAuthNewActivity.class, entryIntent).setup().get();
        EditText name = entry.findViewById(R.id.et_user_name_tsmcol);
        EditText id = entry.findViewById(R.id.et_id_card_tsmcol);
        Button submit = entry.findViewById(R.id.btn_start_face_collect_tsmcol);
        name.requestFocus();
        name.setText(NAME);
        // With only the name filled the submit button stays off. It enables once the ID number is
        // entered too.
        assertFalse(submit.isEnabled());
        id.requestFocus();
        id.setText(ID);
        assertTrue(submit.isEnabled());
        submit.performClick();
        faceCollected();
        waitFor(entry::isFinishing);
        // The entry screen must return RESULT_OK and must already have stored the entered identity
        // on the server as "name|id".
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(NAME + "|" + ID, ScreensEndpoints.IDENTITIES.get(userId));

        // Hands the entry screen's result back to the guide, which then finishes and reports to
        // the caller.
        shadowOf(guide.get()).receiveResult(entryIntent, Activity.RESULT_OK, null);
        waitFor(guide.get()::isFinishing);
        guide.destroy();
        assertEquals("[result 10000]", answers.toString());
    }

    @Test
    public void scene2AnotherIdentityOnRecordGoesToAppealAndBack() throws Exception {
        // The record holds another name with the same ID number, so the check ends in a dialog
        // that leads to the appeal page.
        ScreensEndpoints.IDENTITIES.put(userId, "Li Si|11010519491231002X");
        grantCamera();
        ActivityController<RealFaceAuthGuideActivity> c = Robolectric.buildActivity(RealFaceAuthGuideActivity.class,
                start(RealFaceAuthGuideActivity.class, "2", NAME, ID)).setup();
        ((CheckBox) c.get().findViewById(R.id.cb_agreement_tsmcol)).setChecked(true);
        c.get().findViewById(R.id.btn_start_real_name_tsmcol).performClick();
        faceCollected();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent appealIntent = shadowOf(c.get()).getNextStartedActivity();
        // The appeal intent carries the name of the screen to come back to, and an appealUrl that
        // the appeal page loads.
        assertEquals(RealFaceAuthGuideActivity.class.getName(), appealIntent.getStringExtra("activityNameToAppealPage"));

        RealNameAppealActivity appeal = Robolectric.buildActivity(RealNameAppealActivity.class, appealIntent).setup().get();
        WebView web = appeal.findViewById(R.id.appeal_web_view);
        assertEquals(appealIntent.getStringExtra("appealUrl"), shadowOf(web).getLastLoadedUrl());
        // The backurl scheme is intercepted, and the appeal page starts the named screen with
        // CLEAR_TOP and SINGLE_TOP. By Android's flag rules this returns to the existing instance
        // rather than stacking a new one.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "backurl://realnameauthactivity"));
        Intent back = shadowOf(appeal).getNextStartedActivity();
        assertEquals(RealFaceAuthGuideActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

        // Finishing the guide after the appeal must report error 1005100054 to the caller.
        c.get().finish();
        c.destroy();
        assertEquals("[error 1005100054]", answers.toString());
    }

    @Test
    public void defaultSceneGuideThenNameIdAndFace() throws Exception {
        grantCamera();
        ActivityController<RealNameAuthGuideActivity> guide = Robolectric.buildActivity(RealNameAuthGuideActivity.class,
                start(RealNameAuthGuideActivity.class, null, null, null)).setup();
        // In the default scene (null) the guide needs no agreement. Its button opens
        // RealNameAuthActivity, whose own agreement box gates submit.
        guide.get().findViewById(R.id.btn_start_real_name).performClick();
        Intent authIntent = shadowOf(guide.get()).getNextStartedActivity();
        RealNameAuthActivity auth = Robolectric.buildActivity(RealNameAuthActivity.class, authIntent).setup().get();
        Button submit = auth.findViewById(R.id.btn_start_face_collect);
        ((EditText) auth.findViewById(R.id.et_user_name)).setText(NAME);
        ((EditText) auth.findViewById(R.id.et_id_card)).setText(ID);
        assertFalse(submit.isEnabled());
        ((CheckBox) auth.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        faceCollected();
        waitFor(auth::isFinishing);
        // Passes the auth screen's own result code back to the guide, as on return from
        // startActivityForResult.
        shadowOf(guide.get()).receiveResult(authIntent, shadowOf(auth).getResultCode(), null);
        guide.destroy();
        assertEquals("[result 10000]", answers.toString());
    }

    @Test
    public void failuresReachTheCallerAsTheirErrorCodes() throws Exception {
        // Camera refused.
        ActivityController<RealNameFaceActivity> c = Robolectric.buildActivity(RealNameFaceActivity.class,
                start(RealNameFaceActivity.class, "1", null, null)).setup();
        // Each case ends its screen and adds one answer, and the last assertion lists them in this
        // order. A denied camera comes first, answered 1005100055.
        c.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(c.get()::isFinishing);
        c.destroy();
        // The face engine's own failure.
        grantCamera();
        c = Robolectric.buildActivity(RealNameFaceActivity.class, start(RealNameFaceActivity.class, "1", null, null)).setup();
        CommonFaceCollectFail engineFail = new CommonFaceCollectFail();
        engineFail.setErrCode("12");
        engineFail.setErrMsg("no face");
        IFaceCollectListener<?, CommonFaceCollectFail, ?> listener =
                ReflectionHelpers.getField(faceCollectionStarted(), "mFaceCollectListener");
        listener.onFail(engineFail);
        waitFor(c.get()::isFinishing);
        c.destroy();
        // Face only, but the server has no real name for the user.
        c = Robolectric.buildActivity(RealNameFaceActivity.class, start(RealNameFaceActivity.class, "1", null, null)).setup();
        // No identity is on record for this userId yet, so face-only authentication is answered
        // 1005141003.
        faceCollected();
        waitFor(c.get()::isFinishing);
        c.destroy();
        // Face only, the face check refused: 100514 and the server's code.
        ScreensEndpoints.IDENTITIES.put(userId, NAME + "|" + ID);
        c = Robolectric.buildActivity(RealNameFaceActivity.class, start(RealNameFaceActivity.class, "1", null, null)).setup();
        // The token is unregistered, so the face check refuses and the answer is 1005144060.
        faceCollected(false);
        waitFor(c.get()::isFinishing);
        c.destroy();
        // Scene 2, the face check refused: face error, confirmed.
        ActivityController<RealFaceAuthGuideActivity> f = Robolectric.buildActivity(RealFaceAuthGuideActivity.class,
                start(RealFaceAuthGuideActivity.class, "2", NAME, ID)).setup();
        ((CheckBox) f.get().findViewById(R.id.cb_agreement_tsmcol)).setChecked(true);
        f.get().findViewById(R.id.btn_start_real_name_tsmcol).performClick();
        // In scene 2 a refused face check shows a dialog. Confirming it gives 1005100058.
        faceCollected(false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitFor(f.get()::isFinishing);
        f.destroy();
        // Scene 2 with an ID number whose check digit is wrong: name error, confirmed.
        ActivityController<RealFaceAuthGuideActivity> g = Robolectric.buildActivity(RealFaceAuthGuideActivity.class,
                start(RealFaceAuthGuideActivity.class, "2", NAME, "110105194912310021")).setup();
        ((CheckBox) g.get().findViewById(R.id.cb_agreement_tsmcol)).setChecked(true);
        // The ID number differs from ID only in its last character. It leads to the name error
        // dialog and, once confirmed, to 1005100057.
        g.get().findViewById(R.id.btn_start_real_name_tsmcol).performClick();
        faceCollected();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitFor(g.get()::isFinishing);
        g.destroy();
        assertEquals("[error 1005100055, error 10051512, error 1005141003, error 1005144060, error 1005100058, error 1005100057]",
                answers.toString());
    }

    @Test
    public void aPayloadFromAnotherSessionIsAnsweredAsAnError() throws Exception {
        // For each screen, start's encryptData is replaced with a payload under a random key that
        // was never exchanged. The screen must be finishing as soon as setup returns, before any
        // user step, and report 1005100054.
        for (Class<? extends Activity> screen : Arrays.asList(RealNameAuthGuideActivity.class,
                RealNameAuthGuideNewActivity.class, RealNameFaceActivity.class)) {
            Intent intent = start(screen, "1", null, null)
                    .putExtra("encryptData", CallerSessions.encrypt(StandInKeys.randomKey(), "{}"));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
            assertTrue(c.get().isFinishing());
            c.destroy();
        }
        assertEquals("[error 1005100054, error 1005100054, error 1005100054]", answers.toString());
    }
}
