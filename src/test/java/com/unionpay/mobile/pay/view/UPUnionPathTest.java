/*
 * Opens a bank-card order in PayActivity hosted by TsmHostPayActivity. PayEndpoints marks the
 * order's user as a union user, so initialisation routes to the union card list. order() picks the
 * first card from getCardResp and waits on the union order page. smsPage() accepts the agreement
 * and moves on to the SMS page, whose code the tests read back from PayEndpoints.smsSent. The
 * checks cover the agreement gating the next button, the instalment choice reaching the paid
 * order, and a wrong code leaving the payer on the SMS page with the gateway's message.
 */
package com.unionpay.mobile.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.tsmservice.j;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.PayEndpoints;
import standin.PbocCard;
import standin.TsmHostPayActivity;

/**
 * The bank-card path: PayActivity as the other TSM service app hosts it (PaymentEngine picks
 * TsmPayEngine by the host package), its SE reporting union cards; init routes to the union card list.
 */
@RunWith(RobolectricTestRunner.class)
public class UPUnionPathTest {
    /**
     * tearDown destroys it unconditionally, so each test must open an order.
     */
    private ActivityController<TsmHostPayActivity> controller;
    private PayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears j's static instance field so nothing from an earlier test is reused.
        Field instance = j.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PbocCard.install(RuntimeEnvironment.getApplication(), "A000000333010102", "6214830000001234", apdu -> { });
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Shorter steps than in the other view tests: 30 ms of real time and 100 ms of looper time per
     * round.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends UPBaseView> T await(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 300 && !cls.isInstance(activity.getTopView()); i++) {
            idle(1);
        }
        assertTrue(String.valueOf(activity.getTopView()), cls.isInstance(activity.getTopView()));
        return cls.cast(activity.getTopView());
    }

    /** A merchant's bank-card order up to the order page for the first bound card. */
    private UPUnionOrderView order(String tn) throws Exception {
        // Must be set before the activity starts, because the routing to the union card list
        // happens during its initialisation.
        PayEndpoints.order(tn).unionUser = true;
        controller = Robolectric.buildActivity(TsmHostPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), TsmHostPayActivity.class)
                .putExtra("reqOriginalId", "1").putExtra("paydata", tn).putExtra("se_type", "02")).setup();
        activity = controller.get();
        UPUnionCardListView list = await(UPUnionCardListView.class);
        UPCard card = activity.payData.getCardResp.getCards().get(0);
        // Calls the list's listener directly with a null AdapterView and position 0, as a tap on
        // the first card would.
        list.cardClickListener.onItemClick(null, 0, card);
        UPUnionOrderView order = await(UPUnionOrderView.class);
        // The order page's asynchronous loads, including the instalment plans, need time to
        // finish.
        idle(10);
        return order;
    }

    /** The SMS page the order's next button opens once the agreement is accepted; its code sent. */
    private UPUnionSMSView smsPage(UPUnionOrderView order) throws Exception {
        // The click toggles the check box, so it accepts only when the agreement is currently
        // unaccepted.
        order.agreementsWidget.checkView.performClick();
        assertTrue(order.nextButton.isEnabled());
        order.nextButton.performClick();
        UPUnionSMSView sms = await(UPUnionSMSView.class);
        idle(10);
        return sms;
    }

    @Test
    public void bankCardOrderWithAnInstalmentPlanPaysWithTheSmsCode() throws Exception {
        UPUnionOrderView order = order("201912301200000000310");
        // the host's vendor pay is the SE type the merchant asked for: no message over the page
        assertFalse(activity.dialog != null && activity.dialog.isShowing());
        // the agreement must be accepted
        assertFalse(order.nextButton.isEnabled());
        order.agreementsWidget.checkView.performClick();
        assertTrue(order.nextButton.isEnabled());
        // choosing 6 instalments (after "none", 3) resets the agreement: accept again
        android.support.v7.widget.RecyclerView plans = order.installmentsWidget.descRecyclerView;
        assertEquals(android.view.View.VISIBLE, order.installmentsWidget.getVisibility());
        plans.measure(0, 0);
        plans.layout(0, 0, 2000, 200);
        // Position 2 is the 6-instalment plan after "none" and 3; choosing a plan resets the
        // agreement, so the next button is disabled again.
        plans.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(order.nextButton.isEnabled());
        UPUnionSMSView sms = smsPage(order);
        // no code typed: nothing to submit
        assertFalse(sms.rightTextView.isEnabled());
        sms.smsWidget.editView.setText(PayEndpoints.smsSent("201912301200000000310"));
        assertTrue(sms.rightTextView.isEnabled());
        sms.rightTextView.performClick();
        // The right button on the result page finishes the flow and sets the activity's
        // pay_result.
        await(UPUnionResultView.class).onRightClick();
        assertEquals("00", PayEndpoints.order("201912301200000000310").status);
        // The chosen plan reaches the paid order as "6|0.0066", with the instalment count first.
        assertEquals("6|0.0066", PayEndpoints.order("201912301200000000310").instalment);
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void wrongSmsCodeShowsTheGatewaysErrorOnTheSmsPage() throws Exception {
        UPUnionSMSView sms = smsPage(order("201912301200000000320"));
        String sent = PayEndpoints.smsSent("201912301200000000320");
        // Picks a code that differs from the one sent: if 123456 was sent, 654321 is typed
        // instead.
        sms.smsWidget.editView.setText(sent.equals("123456") ? "654321" : "123456");
        sms.rightTextView.performClick();
        idle(20);
        assertTrue(activity.dialog != null && activity.dialog.isShowing());
        assertEquals("SMS code wrong", ((android.widget.TextView) activity.dialog.findViewById(
                com.unionpay.mobile.pay.R.id.tv_dialog_info)).getText().toString());
        assertTrue(activity.getTopView() instanceof UPUnionSMSView);
    }
}
