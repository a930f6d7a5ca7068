package com.unionpay.uppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unionpay.mobile.pay.view.UPBaseView;
import com.unionpay.mobile.pay.view.UPCashierView;
import com.unionpay.mobile.pay.view.UPInitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PayActivity as a merchant app starts it: init screen, domain and init, the next view; the result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static UPBaseView awaitTop(PayActivity activity, Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 700; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            UPBaseView top = activity.getTopView();
            if (cls.isInstance(top)) {
                return top;
            }
            Thread.sleep(20);
        }
        return activity.getTopView();
    }

    @Test
    public void initRoutesToTheCashierAndBackCancels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000150");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(activity.views.get(0) instanceof UPInitView);
        UPBaseView top = awaitTop(activity, UPCashierView.class);
        assertTrue(String.valueOf(top), top instanceof UPCashierView);
        assertEquals("150", activity.payData.initResp.getOrderAmount());
        for (int i = 0; i < 60; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // back asks first; confirming ends the payment as cancel
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.dialog.isShowing());
        assertEquals(com.unionpay.mobile.pay.languages.LanguageStrings.current.phoneLabel,
                ((android.widget.TextView) activity.dialog.findViewById(com.unionpay.mobile.pay.R.id.tv_dialog_title)).getText().toString());
        activity.dialog.findViewById(com.unionpay.mobile.pay.R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cancel", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void directModeOpensTheDirectCashier() throws Exception {
        standin.PayEndpoints.order("201912301200000000777").cashierMode = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000777");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        UPBaseView top = awaitTop(activity, com.unionpay.mobile.pay.view.UPCashierDirectView.class);
        assertTrue(String.valueOf(top), top instanceof com.unionpay.mobile.pay.view.UPCashierDirectView);
    }

    @Test
    public void directCashierReportsTheWapCashiersCancel() throws Exception {
        standin.PayEndpoints.order("201912301200000000778").cashierMode = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000778");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        UPBaseView top = awaitTop(activity, com.unionpay.mobile.pay.view.UPCashierDirectView.class);
        com.unionpay.mobile.pay.model.UPPayApp wap = com.unionpay.mobile.pay.utils.JsonUtils.fromJson(
                "{\"type\":\"3\",\"app_name\":\"WAP\",\"iss_chnl_id\":\"99990000300\",\"url_type\":\"2\",\"h5_url\":\""
                        + standin.StandInServer.baseUrl() + "pay/wap\"}", com.unionpay.mobile.pay.model.UPPayApp.class);
        ((com.unionpay.mobile.pay.view.UPCashierDirectView) top).payByChannel(wap);
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UPPayWapActivity.class.getName(), page.intent.getComponent().getClassName());
        // the payer leaves the WAP cashier with back: the payment ends as cancel
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("cancel", result == null ? null : result.getStringExtra("pay_result"));
    }

    @Test
    public void aWalletCardQuotaBelowTheOrderAmountNeedsThePin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000081000");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        activity.payData.initResp = com.unionpay.mobile.pay.utils.JsonUtils.fromJson(
                "{\"sup_upcard_micro_pay\":\"1\",\"order_amount\":\"1000\"}", com.unionpay.mobile.pay.model.UPInitResp.class);
        com.unionpay.mobile.pay.view.UPMiView mi = new com.unionpay.mobile.pay.view.UPMiView(activity);
        // a 9.00 quota does not cover a 10.00 order; a 20.00 one does
        assertFalse(mi.canPayWithoutPin("6282020200112233445", "900", "0"));
        assertTrue(mi.canPayWithoutPin("6282020200112233445", "2000", "0"));
    }

    @Test
    public void seOrderWithoutCardsShowsTheAddCardGuide() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000170").putExtra("se_type", "02");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        UPBaseView top = awaitTop(activity, com.unionpay.mobile.pay.view.UPGuideView.class);
        assertTrue(String.valueOf(top), top instanceof com.unionpay.mobile.pay.view.UPGuideView);
        for (int i = 0; i < 40; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        // the SE pay UI of the carrier was fetched and kept for the next start
        assertTrue(com.unionpay.mobile.pay.utils.SecurePrefs.getSecureValue(activity, "se_ui_conf02").contains("upmp_sp_02_title"));
    }

    /**
     * The app signed, its own UPServiceTsm bound as the system binds it, the wallet installed with a card; then the
     * pay screens for the order, with se_type when one is given.
     */
    private static org.robolectric.android.controller.ActivityController<PayActivity> openWithAWalletCard(String paydata, String seType) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        standin.Launcher.bindAppServices(app);
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "com.miui.tsmclient";
        shadowOf(app.getPackageManager()).installPackage(wallet);
        com.miui.tsmclientsdk.MiTsmManager.getInstance().addMipayCard(app, "6222020200112233445", 1, "stand-in", null);
        Intent intent = new Intent(app, PayActivity.class).putExtra("reqOriginalId", "1").putExtra("paydata", paydata);
        if (seType != null) {
            intent.putExtra("se_type", seType);
        }
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    @Test
    public void seOrderWithAWalletCardOpensTheOrderPage() throws Exception {
        org.robolectric.android.controller.ActivityController<PayActivity> controller = openWithAWalletCard("201912301200000000230", "02");
        UPBaseView top = awaitTop(controller.get(), com.unionpay.mobile.pay.view.UPOrderView.class);
        assertTrue(String.valueOf(top), top instanceof com.unionpay.mobile.pay.view.UPOrderView);
        assertEquals("Bank 0102", controller.get().payData.getSelectedCard().getName());
        // the payment's end unbinds the engine's service again
        controller.destroy();
    }

    @Test
    public void walletInstalmentsOpenTheOrderPageWhenTheSeListAnswersAtOnce() throws Exception {
        org.robolectric.android.controller.ActivityController<PayActivity> controller = openWithAWalletCard("201912301200000000260", null);
        PayActivity activity = controller.get();
        awaitTop(activity, UPCashierView.class);
        for (int i = 0; i < 100 && !activity.payData.isInstallmentAvailable(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(activity.payData.isInstallmentAvailable());
        // the wallet's card gives instalments; the mi engine answers the SE list at once, and the order page still follows
        ((UPInitView) activity.views.get(0)).showCardOrder();
        UPBaseView top = awaitTop(activity, com.unionpay.mobile.pay.view.UPOrderView.class);
        assertTrue(String.valueOf(top), top instanceof com.unionpay.mobile.pay.view.UPOrderView);
        controller.destroy();
    }

    @Test
    public void emptyTnShowsTheOrderError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("tn", "");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialog != null && activity.dialog.isShowing());
    }
}
