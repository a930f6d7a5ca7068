/*
 * Drives the TSM binder through Robolectric as a client app meets it, calling it in-process with
 * ShadowBinder supplying the calling uid. setUp installs a signed caller package, publishes the
 * whitelist as a system property, creates UPServiceTsm and wraps its onBind binder as ITsmService.
 * Most tests follow the client's order: exchangeKey, then init, then the call under test. The
 * sessionKey field carries the current caller's key into the helpers that encrypt requests and
 * decode results. Return codes are checked as each call returns, while results and error codes
 * arrive later through the Answers and KeyboardEvents callbacks.
 */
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
import android.view.ViewGroup;

import com.miui.tsmclientsdk.MiTsmManager;
import com.unionpay.tsm.ese.xiaomi.XiaomiTsmClient;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.ITsmProgressCallback;
import com.unionpay.tsmservice.mi.ITsmService;
import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.keyboard.KeyboardActivity;
import com.unionpay.tsmservice.mi.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.mi.request.CancelPayRequestParams;
import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.result.VendorPayStatusResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CallerSessions;
import standin.StandInKeys;

/** The TSM binder as a client app meets it: bound through its service, called from the client's uid. */
@RunWith(RobolectricTestRunner.class)
public class TsmServiceImplTest {
    /**
     * The package and uid that setUp installs and impersonates; most tests call the service as
     * this caller.
     */
    private static final String CALLER = "com.example.bank";
    private static final int CALLER_UID = 10123;
    /**
     * The card number the keyboard tests pass in when asking for PIN data, and pass again to read
     * the PIN block back.
     */
    private static final String PAN = "6222021234567890123";
    /**
     * Installed only by the tests that need a second caller; until then the uid resolves to no
     * package.
     */
    private static final String WALLET = "com.miui.tsmclient";
    private static final int WALLET_UID = 10300;

    private Application app;
    private ServiceController<UPServiceTsm> controller;
    private ITsmService service;
    /**
     * Replaced by every exchangeKey call, so a test that switches callers must save and restore it
     * to decrypt answers meant for a given caller.
     */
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

        /**
         * Pumps the main looper and sleeps 10 ms per round, at most 700 rounds (about 7 s), until
         * a result or an error arrives. It returns quietly on timeout, so a missing answer shows
         * up as a failed size check or get(0). The 7 s bound must stay above the 4 s wallet delay
         * and the 5 s carrier timeout that tests rely on.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 700 && results.isEmpty() && errors.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    /**
     * Turns each keyboard callback into a short string so a test can assert the whole ordered
     * sequence; onEditorChanged records the current input length.
     */
    static class KeyboardEvents extends OnSafetyKeyboardCallback.Stub {
        final List<String> events = new ArrayList<>();

        @Override public void onShow() { events.add("show"); }
        @Override public void onHide() { events.add("hide"); }
        @Override public void onOutsideTouch(float x, float y) { events.add("outside"); }
        @Override public void onEditorChanged(int length) { events.add("length " + length); }
        @Override public void onConfirmClicked() { events.add("confirm"); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installCaller(CALLER, CALLER_UID, true);
        ShadowBinder.setCallingUid(CALLER_UID);
        // the server's whitelist holds the caller with its certificate's SHA-1
        System.setProperty("standin.callers", CALLER + ":" + StandInKeys.hex(sha1(certificate(CALLER))));
        controller = Robolectric.buildService(UPServiceTsm.class).create();
        // onBind is called directly with an empty Intent; asInterface on an in-process binder
        // hands back the local stub, so calls run on the test thread.
        service = ITsmService.Stub.asInterface(controller.get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // Cleared so the next test's setUp starts from a whitelist holding only CALLER.
        System.clearProperty("standin.callers");
        // the service stops: its whitelist and SE info go with it
        controller.destroy();
    }

    /**
     * Registers the package and maps the uid to it, so the service can resolve a calling uid to a
     * package and its signature. With signed false, signatures stays null; callerChecks expects -5
     * for such a package.
     */
    private void installCaller(String pkg, int uid, boolean signed) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        if (signed) {
            info.signatures = new Signature[] {new Signature(certificate(pkg))};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    /**
     * Gives each package fixed certificate bytes; setUp hashes the same bytes, so a whitelist
     * entry matches the installed signature.
     */
    private static byte[] certificate(String pkg) {
        return (pkg + " certificate").getBytes();
    }

    private static byte[] sha1(byte[] data) throws Exception {
        return java.security.MessageDigest.getInstance("SHA-1").digest(data);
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
        String answer = exchangeKey();
        assertEquals(CALLER, CallerSessions.decrypt(sessionKey, answer));
        assertEquals(-3, service.getPubKey(999, new String[1]));
    }

    @Test
    public void callerChecks() throws Exception {
        // a caller that never exchanged a key nor was initialised
        installCaller(CALLER + ".new", CALLER_UID + 10, true);
        ShadowBinder.setCallingUid(CALLER_UID + 10);
        GetSeIdRequestParams params = new GetSeIdRequestParams();
        Answers answers = new Answers();
        // no session key yet
        assertEquals(-2, service.getSEId(params, answers));
        exchangeKey();
        // a session, but the whitelist does not hold the caller
        assertEquals(-4, service.getSEId(params, answers));
        // Null params give -3 even though this caller is not whitelisted, so the params check
        // comes before the whitelist check.
        assertEquals(-3, service.getSEId(null, answers));
        // a uid with no package, and a package with no certificate
        ShadowBinder.setCallingUid(10999);
        assertEquals(-5, service.getPubKey(1000, new String[1]));
        installCaller("com.example.unsigned", 10124, false);
        ShadowBinder.setCallingUid(10124);
        assertEquals(-5, service.clearEncryptData(2000));
        // Every refused call returned its code without ever invoking the callback.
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
        params.setData(new ArrayList<>(Arrays.asList("6222021234567890123", "", "Zhang San")));
        Answers answers = new Answers();
        assertEquals(0, service.encryptData(params, answers));
        answers.await();
        List<String> items = answers.results.get(0).getStringArrayList("result");
        assertEquals("6222021234567890123", CallerSessions.decryptData(items.get(0)));
        assertEquals("", items.get(1));
        assertEquals("Zhang San", CallerSessions.decryptData(items.get(2)));
        assertEquals(-3, service.encryptData(new EncryptDataRequestParams(), answers));
    }

    @Test
    public void safetyKeyboardPinBlock() throws Exception {
        init();
        KeyboardEvents events = new KeyboardEvents();
        KeyboardActivity keyboard = showKeyboard(new Bundle(), 2000, events);
        for (int key : new int[] {1, 2, 3, 4, 20, 10}) {
            press(keyboard, key);
        }
        // the keyboard closes 300 ms after its popup went away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("show", "length 1", "length 2", "length 3", "length 4", "length 3", "confirm", "hide"), events.events);
        assertTrue(keyboard.isFinishing());

        GetEncryptDataRequestParams get = new GetEncryptDataRequestParams();
        get.setType(2000);
        get.setPan(PAN);
        Answers answers = new Answers();
        assertEquals(0, service.getEncryptData(get, answers));
        answers.await();
        assertEquals("123", CallerSessions.readPinBlock(answers.results.get(0).getString("encryptData"), PAN, false));

        // 2002 is the wallet's keyboard only; once cleared there is nothing to read
        get.setType(2002);
        // Type 2002 is refused with -6 for this caller.
        assertEquals(-6, service.getEncryptData(get, new Answers()));
        assertEquals(0, service.clearKeyboardEncryptData(new ClearEncryptDataRequestParams(), 2000));
        get.setType(2000);
        Answers cleared = new Answers();
        // After clearing, the call still returns 0, but the callback reports error "0038" instead
        // of a result.
        assertEquals(0, service.getEncryptData(get, cleared));
        cleared.await();
        assertEquals(Arrays.asList("0038"), cleared.errors);
    }

    /** Taps the key with this id (a digit, 10 done, 20 delete) on the keyboard's popup. */
    private void press(KeyboardActivity keyboard, int id) {
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** A request's "encryptData": the Bundle's Parcel, Base64, under the caller's session key. */
    private Bundle encrypted(Bundle data) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(data);
        String b64 = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        Bundle params = new Bundle();
        params.putString("encryptData", CallerSessions.encrypt(sessionKey, b64));
        return params;
    }

    /** A result Parcelable as the caller reads it back from "result". */
    private <T> T decoded(Bundle answer, Class<T> type) {
        byte[] bytes = Base64.decode(CallerSessions.decrypt(sessionKey, answer.getString("result")), 0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        T result = type.cast(parcel.readParcelable(type.getClassLoader()));
        parcel.recycle();
        return result;
    }

    /**
     * Waits for the answer, then reads one int from the decoded VendorPayStatusResult bundle under
     * the given key.
     */
    private int vendorStatus(Answers answers, String key) throws Exception {
        answers.await();
        return decoded(answers.results.get(0), VendorPayStatusResult.class).getVendorPayStatusResult().getInt(key);
    }

    @Test
    public void vendorPayStatus() throws Exception {
        init();
        installCaller(WALLET, WALLET_UID, true);
        // The wallet is only installed here; every call in this test is still made from the
        // client's uid.
        ShadowBinder.setCallingUid(CALLER_UID);
        // status 2: cards for in-app payments, none for bank apps
        MiTsmManager.getInstance().setPayStatus(2);
        Answers query = new Answers();
        assertEquals(0, service.queryVendorPayStatus(new QueryVendorPayStatusRequestParams(), query));
        assertEquals(0, vendorStatus(query, "vendorPayStatus"));
        Answers bankList = new Answers();
        assertEquals(0, service.getVendorPayStatus(new GetVendorPayStatusRequestParams(), bankList));
        assertEquals(2, vendorStatus(bankList, "vendorPayStatus"));
        Answers bankApp = new Answers();
        assertEquals(0, service.getVendorPayStatusForBankApp(new GetVendorPayStatusRequestParams(), bankApp));
        assertEquals(2, vendorStatus(bankApp, "vendorPayStatusForBankApp"));
        // a device whose wallet does not support it
        MiTsmManager.getInstance().setSupported(false);
        Answers unsupported = new Answers();
        assertEquals(0, service.queryVendorPayStatus(new QueryVendorPayStatusRequestParams(), unsupported));
        assertEquals(2, vendorStatus(unsupported, "vendorPayStatus"));
        // MiTsmManager is a singleton that outlives the test, so support is switched back on for
        // the tests that follow.
        MiTsmManager.getInstance().setSupported(true);
    }

    /**
     * Records each progress value in order; addCardThenPay expects 50 and then 100.
     */
    static class Progress extends ITsmProgressCallback.Stub {
        final List<Integer> values = new ArrayList<>();

        @Override
        public void onProgress(int progress) {
            values.add(progress);
        }
    }

    /** Adds a card to the wallet through the app; returns the card the wallet made. */
    private String addCard(Progress progress) throws Exception {
        Bundle card = new Bundle();
        card.putString("cardType", "1");
        card.putString("issuerId", "01020000");
        card.putString("cardInfo", "card data 1");
        AddCardToVendorPayRequestParams add = new AddCardToVendorPayRequestParams();
        add.setParams(encrypted(card));
        Answers added = new Answers();
        assertEquals(0, service.addCardToVendorPay(add, added, progress));
        added.await();
        return added.results.get(0).getString("result");
    }

    @Test
    public void addCardThenPay() throws Exception {
        init();
        Progress progress = new Progress();
        assertTrue(addCard(progress).contains("\"issuer\":\"01020000\""));
        assertEquals(Arrays.asList(50, 100), progress.values);

        Bundle order = order();
        order.remove("merchantName");
        OnlinePaymentVerifyRequestParams verify = new OnlinePaymentVerifyRequestParams();
        verify.setParams(encrypted(order));
        // the merchant name is missing
        assertEquals(-3, service.onlinePaymentVerify(verify, new Answers()));
        verify.setParams(encrypted(order()));
        Answers verified = new Answers();
        assertEquals(0, service.onlinePaymentVerify(verify, verified));
        verified.await();
        Bundle payment = decoded(verified.results.get(0), OnlinePaymentVerifyResult.class).getResultData();
        assertEquals("20261214001", payment.getString("orderNumber"));
        assertEquals("200", payment.getString("value"));

        Bundle action = new Bundle();
        action.putInt("actionType", 2);
        PinRequestRequestParams pin = new PinRequestRequestParams();
        pin.setParams(encrypted(action));
        Answers pinAnswer = new Answers();
        assertEquals(0, service.pinRequest(pin, pinAnswer));
        pinAnswer.await();
        // A pin request with actionType 2 answers with the same mpan that verification returned.
        assertEquals(payment.getString("mpan"), decoded(pinAnswer.results.get(0), PinRequestResult.class).getResultData().getString("mpan"));

        Bundle outcome = new Bundle();
        outcome.putString("errorCode", "00");
        outcome.putString("queryId", "Q1");
        PayResultNotifyRequestParams notify = new PayResultNotifyRequestParams();
        notify.setParams(encrypted(outcome));
        Answers notified = new Answers();
        assertEquals(0, service.payResultNotify(notify, notified));
        notified.await();
        // Error code "00" with query id Q1 reports the order as paid and returns its order number.
        assertEquals("20261214001", decoded(notified.results.get(0), PayResultNotifyResult.class).getResultData().getString("orderNumber"));
        // a second notice for the same order finds none open
        Answers again = new Answers();
        assertEquals(0, service.payResultNotify(notify, again));
        again.await();
        // The first notice closed the order, so the same notice now ends in exactly one error.
        assertEquals(1, again.errors.size());
    }

    /**
     * Amounts are longs: 1200 ordered, 200 discount, 1000 paid. queryId Q1 is what payResultNotify
     * uses to find this order.
     */
    private static Bundle order() {
        Bundle order = new Bundle();
        order.putString("orderNumber", "20261214001");
        order.putString("merchantName", "Shop");
        order.putString("merchantId", "898000000000001");
        order.putLong("orderAmount", 1200);
        order.putLong("discountAmount", 200);
        order.putLong("payAmount", 1000);
        order.putString("signedData", "signed");
        order.putInt("signKeyIndex", 3);
        order.putString("currencyCode", "156");
        order.putString("queryId", "Q1");
        return order;
    }

    @Test
    public void walletAnswering202CancelsThePayment() throws Exception {
        init();
        OnlinePaymentVerifyRequestParams verify = new OnlinePaymentVerifyRequestParams();
        verify.setParams(encrypted(order()));
        MiTsmManager.getInstance().answerNextCallWith(202);
        Answers answers = new Answers();
        assertEquals(0, service.onlinePaymentVerify(verify, answers));
        answers.await();
        assertEquals(Arrays.asList("10039010034"), answers.errors);
    }

    @Test
    public void seIdWhenTheWalletsCplcComesTooLate() throws Exception {
        init();
        // the app holds no CPLC yet; the wallet's answer comes after getCPLC's 3 s
        java.lang.reflect.Field cplc = XiaomiTsmClient.class.getDeclaredField("cplc");
        cplc.setAccessible(true);
        cplc.set(XiaomiTsmClient.getInstance(app), null);
        // A 4000 ms answer delay runs past the 3 s wait; the finally block puts it back to 0 so
        // later tests are not slowed or failed.
        MiTsmManager.getInstance().setAnswerDelay(4000);
        Answers answers = new Answers();
        try {
            assertEquals(0, service.getSEId(new GetSeIdRequestParams(), answers));
            answers.await();
        } finally {
            MiTsmManager.getInstance().setAnswerDelay(0);
        }
        // the app asks the server with no SE named, which it refuses (2001)
        assertEquals(Arrays.asList("1000702001"), answers.errors);
    }

    /** commonInterface as a client calls it: the request JSON under its session key. */
    private int common(String json, Answers answers) throws Exception {
        return service.commonInterface(CallerSessions.encrypt(sessionKey, json), null, answers, null);
    }

    @Test
    public void commonInterface() throws Exception {
        exchangeKey();
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setLine1Number("13800138000");
        Answers phone = new Answers();
        assertEquals(0, common("{\"interfaceId\":1001,\"phoneNumber\":\"13800138000\"}", phone));
        phone.await();
        assertEquals("1", phone.results.get(0).getString("isVerify"));
        assertEquals(-3, common("{\"interfaceId\":1001,\"phoneNumber\":\"\"}", new Answers()));
        // without network the carrier never answers; the check gives up after 5 s
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
        Answers noCarrier = new Answers();
        assertEquals(0, common("{\"interfaceId\":1001,\"phoneNumber\":\"13800138000\"}", noCarrier));
        noCarrier.await();
        assertEquals(Arrays.asList("THIRD_PARTY_SDK_0003"), noCarrier.errors);
        // promotions and real-name need the whitelist
        String promotion = "{\"interfaceId\":1002,\"token\":\"6222020000000001\",\"queryId\":\"Q9\"}";
        // Before init, interface 1002 is refused with -4.
        assertEquals(-4, common(promotion, new Answers()));
        init();
        Answers noPayment = new Answers();
        assertEquals(0, common(promotion, noPayment));
        noPayment.await();
        // no payment is open under this query id
        assertEquals(Arrays.asList("UPPAY_0004"), noPayment.errors);

        String realName = "{\"interfaceId\":1003,\"merchantId\":\"M1\",\"userName\":\"U1\",\"scene\":\"2\"}";
        Answers guide = new Answers();
        assertEquals(0, common(realName, guide));
        // Read without await: interface 1003 delivers its answer before commonInterface returns.
        // The activity path comes back, and the request is echoed re-encrypted under the same
        // session key.
        Bundle start = guide.results.get(0);
        assertEquals("com.unionpay.tsmservice.mi.activity.RealFaceAuthGuideActivity", start.getString("activityPath"));
        assertEquals(realName, CallerSessions.decrypt(sessionKey, start.getString("encryptData")));

        Answers command = new Answers();
        assertEquals(0, common("{\"interfaceId\":1004}", command));
        command.await();
        // Interface 1004 returns the CPLC that MiTsmManager reports.
        assertEquals(MiTsmManager.getInstance().getCPLC(app).getResult().getString("key_cplc_data"),
                command.results.get(0).getString("result"));
        // 1005 is for the UnionPay app alone
        assertEquals(-5, common("{\"interfaceId\":1005}", new Answers()));
        // An unknown interfaceId gives -6, and JSON with no interfaceId gives -3.
        assertEquals(-6, common("{\"interfaceId\":1009}", new Answers()));
        assertEquals(-3, common("{}", new Answers()));
    }

    /**
     * showSafetyKeyboard only starts KeyboardActivity through an intent, which Robolectric does
     * not launch. The helper builds the activity from that intent with setup(), then idles the
     * looper so the popup is up before keys are pressed.
     */
    private KeyboardActivity showKeyboard(Bundle params, int type, KeyboardEvents events) throws Exception {
        SafetyKeyboardRequestParams request = new SafetyKeyboardRequestParams();
        request.setParams(params);
        assertEquals(0, service.showSafetyKeyboard(request, type, events, null));
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    @Test
    public void keyboardPicturesAndHiding() throws Exception {
        init();
        SafetyKeyboardRequestParams pictures = new SafetyKeyboardRequestParams();
        Bundle bitmaps = new Bundle();
        bitmaps.putParcelable("keyboardBackground", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        pictures.setParams(bitmaps);
        assertEquals(0, service.setSafetyKeyboardBitmap(pictures));
        KeyboardEvents events = new KeyboardEvents();
        KeyboardActivity keyboard = showKeyboard(new Bundle(), 2001, events);
        View container = ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertTrue(container.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(0, service.hideSafetyKeyboard(new HideSafetyKeyboardRequestParams()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("show", "hide"), events.events);
        assertTrue(keyboard.isFinishing());
        // with no keyboard up there is nothing to hide
        assertEquals(-5, service.hideKeyboard());
        keyboard = showKeyboard(new Bundle(), 2001, new KeyboardEvents());
        assertEquals(0, service.hideKeyboard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void pinFromTheWalletsKeyboardAndCancel() throws Exception {
        init();
        addCard(null);
        // init under the wallet's uid replaces sessionKey, so the caller's key is saved here to
        // decrypt its own answer later.
        byte[] callerKey = sessionKey;
        // the PIN alone: the wallet shows this app's 2002 keyboard
        Answers pinAnswer = new Answers();
        assertEquals(0, service.pinRequest(new PinRequestRequestParams(), pinAnswer));
        installCaller(WALLET, WALLET_UID, true);
        // Appends the wallet's entry to the whitelist property, in the same package:hash form as
        // setUp, after the service already exists.
        System.setProperty("standin.callers", System.getProperty("standin.callers") + "," + WALLET + ":" + StandInKeys.hex(sha1(certificate(WALLET))));
        ShadowBinder.setCallingUid(WALLET_UID);
        init();
        Bundle params = new Bundle();
        params.putString("pan", PAN);
        KeyboardActivity keyboard = showKeyboard(params, 2002, new KeyboardEvents());
        for (int digit : new int[] {9, 8, 7, 6, 5, 4}) {
            press(keyboard, digit);
        }
        pinAnswer.await();
        assertEquals(Arrays.asList(), pinAnswer.errors);
        byte[] walletKey = sessionKey;
        // The pin result is encrypted under the caller's session, so the caller's key is put back
        // before decoding.
        sessionKey = callerKey;
        Bundle pin = decoded(pinAnswer.results.get(0), PinRequestResult.class).getResultData();
        assertEquals("987654", CallerSessions.readPinBlock(pin.getString("encryptData"), PAN, true));

        ShadowBinder.setCallingUid(CALLER_UID);
        Answers cancelled = new Answers();
        assertEquals(0, service.pinRequest(new PinRequestRequestParams(), cancelled));
        ShadowBinder.setCallingUid(WALLET_UID);
        // Makes the wallet's key current again for the calls made under the wallet's uid.
        sessionKey = walletKey;
        assertEquals(0, service.cancelPay(new CancelPayRequestParams()));
        cancelled.await();
        assertEquals(Arrays.asList("1004500039"), cancelled.errors);
    }

    @Test
    public void startInForegroundShowsTheNotification() {
        controller.withIntent(new Intent().putExtra("isStartInForeground", true).putExtra("packageName", CALLER)).startCommand(0, 1);
        android.app.Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(CALLER + app.getString(com.unionpay.tsmservice.mi.R.string.notification_content),
                shadowOf(notification).getContentText());
        assertEquals(com.unionpay.tsmservice.mi.R.drawable.ic_launcher, notification.getSmallIcon().getResId());
    }
}
