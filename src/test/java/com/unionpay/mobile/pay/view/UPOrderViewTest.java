/*
 * Runs PayActivity hosted by TsmHostPayActivity with se_type 02 over the two PbocCard cards
 * installed in setUp, and walks the order page and the pages it opens. await() pumps the looper
 * until the top view has a given class, ready() also waits for the order page's Pay button to
 * enable, and pinPage() plus type() push digits through the PIN keyboard listener. Order behaviour
 * such as a decline, a contract or the payment status is set on PayEndpoints before the order
 * opens and read back afterwards. Every page change is asynchronous, so each step waits on the top
 * view rather than asserting at once.
 */
package com.unionpay.mobile.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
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
 * The SE order path as PaymentEngine runs it inside the other TSM service app (TsmPayEngine over that
 * app's SDK stand-in): order page, verify, PIN page, the card's PBOC exchange, pay, query, result page.
 */
@RunWith(RobolectricTestRunner.class)
public class UPOrderViewTest {
    /**
     * tearDown destroys it unconditionally, so every test must open an activity.
     */
    private ActivityController<TsmHostPayActivity> controller;
    private PayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears j's static instance field by reflection, so no object held there carries over
        // from an earlier test.
        Field instance = j.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The APDU handlers do nothing. The card installed second appears at index 1 of the card
        // list, which the card-list test selects.
        PbocCard.install(RuntimeEnvironment.getApplication(), "A000000333010101", "6214830000001234", apdu -> { });
        PbocCard.install(RuntimeEnvironment.getApplication(), "A000000333010102", "6214830000005678", apdu -> { });
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Sleeps 50 ms of real time for background threads, then advances the main looper by 500 ms;
     * idle(20) covers 10 s of looper time.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Up to 300 rounds; if the page never comes, the assertion fails with the actual top view's
     * toString as its message.
     */
    private <T> T await(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 300 && !cls.isInstance(activity.getTopView()); i++) {
            idle(1);
        }
        assertTrue(String.valueOf(activity.getTopView()), cls.isInstance(activity.getTopView()));
        return cls.cast(activity.getTopView());
    }

    private UPOrderView order(String tn) throws Exception {
        controller = Robolectric.buildActivity(TsmHostPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TsmHostPayActivity.class).putExtra("reqOriginalId", "1").putExtra("paydata", tn).putExtra("se_type", "02")).setup();
        activity = controller.get();
        return ready();
    }

    /** The order page once its card's rules have come and Pay is enabled. */
    private UPOrderView ready() throws Exception {
        UPOrderView order = await(UPOrderView.class);
        // Returns after 100 rounds even if Pay is still disabled; the caller's next assertion then
        // fails instead.
        for (int i = 0; i < 100 && !order.nextButton.isEnabled(); i++) {
            idle(1);
        }
        return order;
    }

    private UPPinView pinPage(UPOrderView order) throws Exception {
        order.nextButton.performClick();
        return await(UPPinView.class);
    }

    private void type(UPPinView pin, String digits) {
        // split("") gives one string per character, so "123" sends the digits "1", "2" and "3" in
        // turn.
        for (String d : digits.split("")) {
            pin.pinInputWidget.keyBoardListener.onDigit(d);
        }
    }

    @Test
    public void anotherCardFromTheCardListPaysOnlyWithSixDigits() throws Exception {
        UPOrderView order = order("201912301200000000342");
        // Tapping the card row opens the card list.
        order.panWidget.findViewById(R.id.rl_pan_item).performClick();
        ListView list = await(UPCardListView.class).cardListView;
        // Position 1 selects the second card; the order page comes back and must be awaited again
        // with ready().
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        order = ready();
        assertEquals("6214830000005678", activity.payData.getSelectedAttribute().getMpan());
        UPPinView pin = pinPage(order);
        // five digits send nothing: the page waits for the sixth
        type(pin, "12345");
        idle(20);
        assertTrue(activity.getTopView() == pin && !pin.pinSubmitted);
        assertEquals("01", PayEndpoints.order("201912301200000000342").status);
        type(pin, "6");
        await(UPResultView.class);
        assertEquals("00", PayEndpoints.order("201912301200000000342").status);
    }

    @Test
    public void aDeclinedPaymentEndsThePollingOnThePinPageWithTheReason() throws Exception {
        // Set before the order opens, so the payment made after the PIN is declined.
        PayEndpoints.order("201912301200000000343").declined = true;
        UPPinView pin = pinPage(order("201912301200000000343"));
        type(pin, "123456");
        // pinSubmitted falls back to false when the polling ends; up to 200 rounds wait for that.
        for (int i = 0; i < 200 && pin.pinSubmitted; i++) {
            idle(1);
        }
        assertTrue(activity.getTopView() == pin && activity.dialog.isShowing());
        assertTrue(((TextView) activity.dialog.findViewById(R.id.tv_dialog_info)).getText().toString().contains("failed"));
    }

    @Test
    public void choosingNoPromotionRaisesTheAmountBackToTheOrderTotal() throws Exception {
        UPOrderView order = order("201912301200000001000");
        // The promotion row becomes visible only after the order's promotions arrive.
        for (int i = 0; i < 100 && order.promotionWidget.getVisibility() != android.view.View.VISIBLE; i++) {
            idle(1);
        }
        TextView amount = order.itemPayment.findViewById(R.id.tv_payment_value);
        // 9.00 is the total after a 1.00 promotion; choosing the row without a promotion gives
        // 9.00 + 1.00 = 10.00.
        assertEquals("9.00", amount.getText().toString());
        order.promotionWidget.performClick();
        RecyclerView list = await(UPPromotionListView.class).recyclerView;
        // RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertTrue(viewTexts(list.findViewHolderForAdapterPosition(0).itemView).contains("-1.00"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("10.00", ((TextView) ready().itemPayment.findViewById(R.id.tv_payment_value)).getText().toString());
    }

    @Test
    public void theLimitListShowsTheBankLimits() throws Exception {
        order("201912301200000000344").panWidget.limitLayout.performClick();
        UPLimitListView limits = await(UPLimitListView.class);
        // The limits arrive asynchronously and the adapter is set only then.
        for (int i = 0; i < 100 && limits.limitListView.getAdapter() == null; i++) {
            idle(1);
        }
        assertEquals(2, limits.limitListView.getAdapter().getCount());
        android.view.View row = limits.limitListView.getAdapter().getView(1, null, limits.limitListView);
        assertTrue(row.toString(), viewTexts(row).contains("Bank 0308") && viewTexts(row).contains("10000"));
        assertTrue(limits.tipText.getText().toString().contains("201912301200000000344"));
    }

    @Test
    public void aContractOrderListsItsTermsOpensItsAgreementAndEndsOnTheContractResult() throws Exception {
        // Set before the order opens, so the order page shows the contract widget.
        PayEndpoints.order("201912301200000000345").contract = true;
        UPOrderView order = order("201912301200000000345");
        order.contractWidget.arrowView.performClick();
        ListView rows = await(UPContractDetailView.class).detailList;
        assertTrue(viewTexts(rows.getAdapter().getView(0, null, rows)).contains("Merchant 201912301200000000345"));
        // The back key closes the detail page and returns to the order page, which ready() awaits.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ready().contractWidget.agreementValueView.performClick();
        UPWebView web = await(UPWebView.class);
        assertTrue(shadowOf(web.webWidget).getLastLoadedUrl().endsWith("contract=201912301200000000345"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Paying a contract order ends on the contract result page rather than the usual result
        // page.
        type(pinPage(ready()), "123456");
        UPContractResultView result = await(UPContractResultView.class);
        assertTrue(viewTexts(result).contains("contract of order 201912301200000000345 signed"));
    }

    @Test
    public void withoutCardsTheGuideSendsThePayerToOpenPayInTheHost() throws Exception {
        // Resets j again after setUp's card installs, before this test's activity starts.
        Field instance = j.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(TsmHostPayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TsmHostPayActivity.class).putExtra("reqOriginalId", "1").putExtra("paydata", "201912301200000000346").putExtra("se_type", "02")).setup();
        activity = controller.get();
        UPGuideView guide = await(UPGuideView.class);
        assertTrue(guide.nextButton.isShown() && guide.noteText.getText().toString().contains("Samsung Pay"));
        guide.nextButton.performClick();
        // The guide's button starts an activity carrying an uptsm data URI and scene "01".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("uptsm://tsmservice.unionpay.com/activateVendorPayPage", next.getDataString());
        assertEquals("01", next.getStringExtra("scene"));
    }

    /**
     * Collects TextView texts depth-first, each followed by "|"; views that are neither text nor
     * group add nothing, so a group holding TextViews "a" and "b" gives "a|b|".
     */
    private static String viewTexts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(viewTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
