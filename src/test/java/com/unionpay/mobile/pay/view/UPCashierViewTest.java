/*
 * Drives PayActivity under Robolectric up to the cashier's app list and checks each payment
 * channel end to end. cashier() installs two packages through Launcher, starts the activity with
 * an order number as paydata, and pumps the main looper until the pay list is shown. Each test
 * then calls payByChannel, takes the intent the activity started for a result, and hands a result
 * back with receiveResult. The status queries that follow run against PayEndpoints, whose order
 * state the test sets before or after the launch. tearDown destroys the last controller and clears
 * the system properties so nothing carries into the next test.
 */
package com.unionpay.mobile.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.unionpay.mobile.pay.model.UPPayApp;
import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.UPPayWapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import standin.Launcher;
import standin.PayEndpoints;

/** The cashier's channels (pay network app, bank app, WAP), its fallback app list and the query polling's ends. */
@RunWith(RobolectricTestRunner.class)
public class UPCashierViewTest {
    /**
     * Set by cashier(); tearDown destroys the controller unconditionally, so every test must reach
     * cashier() at least once.
     */
    private PayActivity activity;
    private org.robolectric.android.controller.ActivityController<PayActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        // failedAppListFallsBackToTheLastOne sets appListDown, and the sign properties gate the
        // installs in cashier(); clearing them makes the next test start with the app list
        // reachable and the packages installed again.
        for (String key : new String[] {"standin.upqpHash", "standin.sign.com.unionpay", "standin.sign.com.bank0102", "standin.appListDown"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Each round sleeps 50 ms of real time so background threads can post their replies, then
     * advances the paused main looper by 500 ms and runs whatever became due; idle(20) therefore
     * covers 10 s of looper time.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** A merchant's order up to the cashier with its app list shown; the pay network app and a bank app installed. */
    private UPCashierView cashier(String tn) throws Exception {
        // Installs only while the bank's sign property is unset, so a second cashier() call in the
        // same test does not install again once that property exists.
        if (System.getProperty("standin.sign.com.bank0102") == null) {
            Launcher.install("com.unionpay", 230);
            Launcher.install("com.bank0102", 1);
        }
        // setup() runs create, start and resume, so the activity begins loading the order right
        // away.
        controller = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", tn)).setup();
        activity = controller.get();
        // Up to 300 rounds, about 15 s of real time and 150 s of looper time; if the list never
        // shows, the cast on the return line fails the test.
        for (int i = 0; i < 300 && !(activity.getTopView() instanceof UPCashierView && ((UPCashierView) activity.getTopView()).payListShown); i++) {
            idle(1);
        }
        return (UPCashierView) activity.getTopView();
    }

    /**
     * Returns null when no app has that name, and payByChannel then receives null.
     */
    private static UPPayApp app(UPCashierView cashier, String name) {
        for (UPPayApp app : cashier.appInfo.getPayApps()) {
            if (name.equals(app.getAppName())) {
                return app;
            }
        }
        return null;
    }

    /**
     * Null when the activity has set no result yet.
     */
    private String payResult() {
        return shadowOf(activity).getResultIntent() == null ? null : shadowOf(activity).getResultIntent().getStringExtra("pay_result");
    }

    @Test
    public void payNetworkAppPaysAndTheQueryEndsInSuccess() throws Exception {
        UPCashierView cashier = cashier("201912301200000000180");
        // The message is the whole list; the prefix fixes the order of the pay network app, the
        // bank and the WAP entry but leaves room for more entries after WAP.
        assertTrue(names(cashier), names(cashier).startsWith("[云闪付, Bank 0102, WAP"));
        cashier.payByChannel(app(cashier, "云闪付"));
        // Takes the intent off Robolectric's queue of started activities, so a second call would
        // return the next one.
        IntentForResult app = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.unionpay/com.unionpay.uppay.PayActivity", app.intent.getComponent().flattenToString());
        assertEquals("201912301200000000180", app.intent.getStringExtra("paydata"));
        // The order is marked paid before the app's result comes back, so the status queries
        // started by that result find it paid and the activity ends with success.
        PayEndpoints.paid("201912301200000000180");
        shadowOf(activity).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle(20);
        assertEquals("success", payResult());
    }

    @Test
    public void bankAppPaymentThatFailsShowsTheListWithTheReason() throws Exception {
        UPCashierView cashier = cashier("201912301200000000190");
        cashier.payByChannel(app(cashier, "Bank 0102"));
        // The bank launch comes only after asynchronous work, so the looper must run before the
        // intent is there.
        idle(10);
        IntentForResult bank = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("bank01020000", bank.intent.getData().getScheme());
        assertEquals("com.bank0102", bank.intent.getPackage());
        // The status changes after the bank app was opened; although the app reports success, the
        // query sees this status and the page shows the failure instead of finishing.
        PayEndpoints.order("201912301200000000190").status = "03";
        shadowOf(activity).receiveResult(bank.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle(20);
        assertFalse(activity.isFinishing());
        String shown = ((TextView) activity.dialog.findViewById(com.unionpay.mobile.pay.R.id.tv_dialog_title)).getText() + "|"
                + ((TextView) activity.dialog.findViewById(com.unionpay.mobile.pay.R.id.tv_dialog_info)).getText();
        assertTrue(shown, shown.contains("payment of order 201912301200000000190 failed"));
    }

    @Test
    public void unpaidOrderGoesBackToTheListWhenTheQueriesRunOut() throws Exception {
        UPCashierView cashier = cashier("201912301200000000200");
        cashier.payByChannel(app(cashier, "云闪付"));
        IntentForResult app = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // The order is never paid, so every query finds it unpaid; each round advances the looper
        // by 1 s until queryRetryCount reaches 0, with at most 200 rounds.
        for (int i = 0; i < 200 && cashier.queryRetryCount > 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        idle(10);
        // no more queries, no loading: the list is there to pay again
        assertEquals(0, cashier.queryRetryCount);
        assertFalse(activity.dialog != null && activity.dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wapCashierPaysTheOrder() throws Exception {
        UPCashierView cashier = cashier("201912301200000000160");
        cashier.payByChannel(app(cashier, "WAP"));
        IntentForResult wap = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UPPayWapActivity.class.getName(), wap.intent.getComponent().getClassName());
        // the page pays the order posted to it and leads to pay_result=success
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(wap.intent.getStringExtra("wapurl")).openConnection();
        // setDoOutput turns the request into a POST whose body is the URL-encoded paydata form
        // field.
        page.setDoOutput(true);
        page.getOutputStream().write(("paydata=" + java.net.URLEncoder.encode(wap.intent.getStringExtra("paydata"), "UTF-8")).getBytes());
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("pay_result=success"));
        // The order's status in PayEndpoints becomes "00", the same value the other paid paths
        // check.
        assertEquals("00", PayEndpoints.order("201912301200000000160").status);
        shadowOf(activity).receiveResult(wap.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Checked right after receiveResult with no idling, so the WAP result is passed on
        // synchronously.
        assertEquals("success", payResult());
    }

    @Test
    public void failedAppListFallsBackToTheLastOne() throws Exception {
        String last = names(cashier("201912301200000000210"));
        // cashier() replaces controller and tearDown destroys only the last one, so the first
        // activity is destroyed here.
        controller.destroy();
        // From here on the app list fetch fails, and the second cashier must use the list it kept
        // from the first.
        System.setProperty("standin.appListDown", "true");
        // substring drops the closing bracket, so the second list must start with every name of
        // the first; for example "[A, B]" becomes "[A, B" and also matches "[A, B, C]".
        assertTrue(names(cashier("201912301200000000220")).startsWith(last.substring(0, last.length() - 1)));
    }

    @Test
    public void vendorPayOpensTheSePaymentForTheWalletCard() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The wallet package is installed and given a card before the cashier opens, so the
        // cashier sees them while it loads.
        Launcher.bindAppServices(app);
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "com.miui.tsmclient";
        shadowOf(app.getPackageManager()).installPackage(wallet);
        com.miui.tsmclientsdk.MiTsmManager.getInstance().addMipayCard(app, "6222020200112233445", 1, "stand-in", null);
        UPCashierView cashier = cashier("201912301200000000240");
        // the wallet's pay status makes its vendor pay usable
        for (int i = 0; i < 200 && !activity.payData.canUseAndrPay(); i++) {
            idle(1);
        }
        // The vendor entry is expected last in the list.
        UPPayApp vendor = cashier.appInfo.getPayApps().get(cashier.appInfo.size() - 1);
        assertTrue(vendor.isVendorPay());
        cashier.payByChannel(vendor);
        // Vendor pay starts PayActivity itself again, with request code 102 and se_type "25".
        IntentForResult se = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), se.intent.getComponent().getClassName());
        assertEquals(102, se.requestCode);
        assertEquals("25", se.intent.getStringExtra("se_type"));
    }

    /**
     * List.toString gives "[a, b]", the form that the prefix checks in the tests rely on.
     */
    private static String names(UPCashierView cashier) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (UPPayApp app : cashier.appInfo.getPayApps()) {
            names.add(app.getAppName());
        }
        return names.toString();
    }
}
