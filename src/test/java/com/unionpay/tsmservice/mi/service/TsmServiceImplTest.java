package com.unionpay.tsmservice.mi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;

import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.keyboard.KeyboardActivity;
import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CallerSessions;
import standin.StandInKeys;

/** The TSM binder as a client app meets it: bound through its service, called from the client's uid. */
@RunWith(RobolectricTestRunner.class)
public class TsmServiceImplTest {
    private static final String CALLER = "com.example.wallet";
    private static final int CALLER_UID = 10123;
    private static final String PAN = "6222021234567890123";

    private Application app;
    private ITsmService service;
    private byte[] sessionKey;

    /** Collects what the service answers. */
    static class Answers extends ITsmCallback.Stub {
        final List<Bundle> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onResult(Bundle result) {
            results.add(result);
        }

        @Override
        public void onError(String errorCode, String errorDesc) {
            errors.add(errorCode);
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && results.isEmpty() && errors.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    static class KeyboardEvents extends OnSafetyKeyboardCallback.Stub {
        final List<String> events = new ArrayList<>();

        @Override public void onShow() { events.add("show"); }
        @Override public void onHide() { events.add("hide"); }
        @Override public void onOutsideTouch(float x, float y) { events.add("outside"); }
        @Override public void onEditorChanged(int length) { events.add("length " + length); }
        @Override public void onConfirmClicked() { events.add("confirm"); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installCaller(CALLER, CALLER_UID, true);
        ShadowBinder.setCallingUid(CALLER_UID);
        service = ITsmService.Stub.asInterface(Robolectric.buildService(UPServiceTsm.class).create().get().onBind(new Intent()));
    }

    private void installCaller(String pkg, int uid, boolean signed) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        if (signed) {
            info.signatures = new Signature[] {new Signature(StandInKeys.hex((pkg + " certificate").getBytes()))};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    /** The client's side of the key bootstrap; returns what exchangeKey answered. */
    private String exchangeKey() throws Exception {
        String[] pubKey = new String[1];
        assertEquals(0, service.getPubKey(1000, pubKey));
        sessionKey = StandInKeys.randomKey();
        String[] answer = new String[1];
        assertEquals(0, service.exchangeKey(CallerSessions.clientEncryptKey(pubKey[0], sessionKey), answer));
        return answer[0];
    }

    /** init as the client app does it: the server accepts the caller, which then holds the whitelist. */
    private void init() throws Exception {
        exchangeKey();
        Answers answers = new Answers();
        assertEquals(0, service.init(new InitRequestParams(), answers));
        answers.await();
        assertEquals(1, answers.results.size());
    }

    @Test
    public void keyBootstrapGivesTheCallerASession() throws Exception {
        String[] keyboardKey = new String[1];
        assertEquals(0, service.getPubKey(1001, keyboardKey));
        assertNotNull(keyboardKey[0]);
        // the service answers with the caller's package name under the caller's own session key
        assertEquals(CALLER, CallerSessions.decrypt(sessionKey == null ? new byte[0] : sessionKey, exchangeKey()));
        assertEquals(-3, service.getPubKey(999, new String[1]));
    }

    @Test
    public void callerChecks() throws Exception {
        GetSeIdRequestParams params = new GetSeIdRequestParams();
        Answers answers = new Answers();
        // no session key yet
        assertEquals(-2, service.getSEId(params, answers));
        exchangeKey();
        // a session, but the whitelist does not hold the caller
        assertEquals(-4, service.getSEId(params, answers));
        assertEquals(-3, service.getSEId(null, answers));
        // a uid with no package, and a package with no certificate
        ShadowBinder.setCallingUid(10999);
        assertEquals(-5, service.getPubKey(1000, new String[1]));
        installCaller("com.example.unsigned", 10124, false);
        ShadowBinder.setCallingUid(10124);
        assertEquals(-5, service.clearEncryptData(2000));
        assertTrue(answers.results.isEmpty() && answers.errors.isEmpty());
    }

    @Test
    public void initAddsTheCallerToTheWhitelist() throws Exception {
        init();
        assertEquals(0, service.clearEncryptData(2000));
        assertEquals(-3, service.clearEncryptData(1999));
    }

    @Test
    public void encryptData() throws Exception {
        init();
        EncryptDataRequestParams params = new EncryptDataRequestParams();
        params.setData(Arrays.asList("6222021234567890123", "", "Zhang San"));
        Answers answers = new Answers();
        assertEquals(0, service.encryptData(params, answers));
        answers.await();
        List<String> items = new com.google.gson.Gson().fromJson(answers.results.get(0).getString("result"), List.class);
        assertEquals("6222021234567890123", CallerSessions.decryptData(items.get(0)));
        assertEquals("", items.get(1));
        assertEquals("Zhang San", CallerSessions.decryptData(items.get(2)));
        assertEquals(-3, service.encryptData(new EncryptDataRequestParams(), answers));
    }

    @Test
    public void safetyKeyboardPinBlock() throws Exception {
        init();
        KeyboardEvents events = new KeyboardEvents();
        SafetyKeyboardRequestParams params = new SafetyKeyboardRequestParams();
        params.setParams(new Bundle());
        assertEquals(0, service.showSafetyKeyboard(params, 2000, events, null));
        ActivityController<KeyboardActivity> keyboard = Robolectric.buildActivity(KeyboardActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (int digit : new int[] {1, 2, 3, 4}) {
            press(keyboard.get(), digit);
        }
        press(keyboard.get(), 20);
        press(keyboard.get(), 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "length 1", "length 2", "length 3", "length 4", "length 3", "confirm", "hide"), events.events);
        assertTrue(keyboard.get().isFinishing());

        GetEncryptDataRequestParams get = new GetEncryptDataRequestParams();
        get.setType(2000);
        get.setPan(PAN);
        Answers answers = new Answers();
        assertEquals(0, service.getEncryptData(get, answers));
        answers.await();
        assertEquals("123", CallerSessions.readPinBlock(answers.results.get(0).getString("encryptData"), PAN, false));

        // 2002 is the wallet's keyboard only; once cleared there is nothing to read
        get.setType(2002);
        assertEquals(-6, service.getEncryptData(get, new Answers()));
        assertEquals(0, service.clearKeyboardEncryptData(new ClearEncryptDataRequestParams(), 2000));
        get.setType(2000);
        Answers cleared = new Answers();
        assertEquals(0, service.getEncryptData(get, cleared));
        cleared.await();
        assertEquals(Arrays.asList("0038"), cleared.errors);
    }

    /** Taps the key with this id (a digit, 10 done, 20 delete) on the keyboard's popup. */
    private void press(KeyboardActivity keyboard, int id) {
        View key = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        key.performClick();
    }
}
