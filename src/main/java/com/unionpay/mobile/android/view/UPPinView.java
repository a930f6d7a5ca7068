/*
 * Shows the PIN entry page. onViewReady binds the note and the PIN widget, then locks and
 * configures the widget with the net mode, timeout, HCE flag and card pan, and onCreateContent
 * wires the clicks and opens the keypad popup. A finished PIN or face result sets pinRequested, so
 * the next query failure or timeout shows a dialog here instead of the base handling, and the flag
 * is cleared again. Going back and detaching both dismiss the popup and clear the entered PIN.
 */
package com.unionpay.mobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.android.data.PayStyle;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.model.gson.UPQueryPayResp;
import com.unionpay.mobile.android.model.gson.UPRulesResp;
import com.unionpay.mobile.android.utils.SafeClickListener;
import com.unionpay.mobile.android.widgets.UPPinInputWidget;
import com.unionpay.uppay.R;

public class UPPinView extends UPSeBaseView {
    public TextView pinNoteText;
    public ImageView pinNoteIcon;
    public UPPinInputWidget pinInputWidget;
    /**
     * True after a PIN or face result is submitted; the next failure or timeout handler consumes
     * it and resets it to false.
     */
    public boolean pinRequested = false;

    public UPPinView(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_pin;
    }

    @Override
    public void onViewReady(View rootView) {
        pinNoteText = (TextView) rootView.findViewById(R.id.tv_pin_note);
        pinNoteIcon = (ImageView) rootView.findViewById(R.id.iv_pin_note);
        pinInputWidget = (UPPinInputWidget) rootView.findViewById(R.id.pin_input_widget);
        if (pinNoteText != null) {
            pinNoteText.setIncludeFontPadding(false);
            pinNoteText.setText(LanguageStrings.instance.pinNote);
        }
        if (pinInputWidget != null) {
            pinInputWidget.lockInput();
            pinInputWidget.setTextSize(PayStyle.textSize);
            // The HCE flag is false without an init response, and the pan is null without a rules
            // response.
            pinInputWidget.configure(payData.netMode, networkClient.timeoutMs, payData.initResp != null && payData.initResp.isHceEncrypt(), payData.rulesResp != null ? payData.rulesResp.getPan() : null);
        }
    }

    @Override
    public String getPageName() {
        return "payPwPg";
    }

    @Override
    public void onCreateContent() {
        if (pinNoteText != null) {
            pinNoteIcon.setOnClickListener(clickListener3);
        }
        if (pinInputWidget != null) {
            pinInputWidget.setOnClickListener(clickListener3);
            pinInputWidget.setOnPinCompleteListener(pinCompleteListener);
            // Opens the keypad as soon as the content is created.
            pinInputWidget.showPopup(this);
        }
    }

    public final View.OnClickListener clickListener3 = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            // A null view gives id 0, which matches neither branch, so nothing happens.
            final int id = v != null ? v.getId() : 0;
            if (id == R.id.iv_pin_note) {
                showDialog(1001, LanguageStrings.instance.title, LanguageStrings.instance.content, LanguageStrings.instance.buttonText, null);
            } else if (id == R.id.pin_input_widget) {
                if (pinInputWidget != null) {
                    pinInputWidget.showPopup(UPPinView.this);
                }
            }
        }

    };

    public final UPPinInputWidget.PinCompleteListener pinCompleteListener = new UPPinInputWidget.PinCompleteListener() {

        @Override
        public void onPinComplete(String type, String enPin, String pin, String random) {
            // Set before submitting so that a failure or timeout from this submission is shown by
            // this page; only the type, encrypted PIN and random value are forwarded, not the
            // plain pin.
            pinRequested = true;
            onSePinInputComplete(type, enPin, random);
        }

        @Override
        public void onPinBack() {
            goBack();
        }
    };

    @Override
    public boolean handleBack() {
        // The popup and the entered PIN are cleared before leaving so no digits remain on screen.
        if (pinInputWidget != null) {
            pinInputWidget.dismissPopup();
            pinInputWidget.clearPin();
        }
        goBack();
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Same cleanup when the view leaves the window, done before the base detach logic runs.
        if (pinInputWidget != null) {
            pinInputWidget.dismissPopup();
            pinInputWidget.clearPin();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void submitFaceResult(String addition) {
        // A face result counts as a submission too, so failures after it are shown here.
        pinRequested = true;
        super.submitFaceResult(addition);
    }

    @Override
    public void showQueryFailure(UPQueryPayResp qpr) {
        // Only the first failure after a submission shows dialog 1008 with the response's fail
        // message; later ones go to the base handling.
        if (pinRequested) {
            pinRequested = false;
            showDialog(1008, LanguageStrings.instance.title, qpr.getFailMsg(), LanguageStrings.instance.buttonText, null);
        } else {
            super.showQueryFailure(qpr);
        }
    }

    @Override
    public void showTimeoutMsg(final UPQueryPayResp qpr) {
        if (pinRequested) {
            pinRequested = false;
            UPRulesResp rulesResp = payData.rulesResp;
            // The dialog message is null when no rules response is present.
            showDialog(1008, LanguageStrings.instance.title, rulesResp != null ? rulesResp.getTimeoutMsg() : null, LanguageStrings.instance.buttonText, null);
        } else {
            super.showTimeoutMsg(qpr);
        }
    }

    @Override
    public void reportPageStart() {
        // paymentDetail is "new" only when card info exists and reports a new card; a missing card
        // gives "old".
        boolean hasCard = payData.getCardInfo() != null;
        
        sendParams("AnPayPgView",
                new String[]{"event_id", "paymentDetail", "event_tp", "event_type"},
                new String[]{getPageName(), hasCard && payData.getCardInfo().isNewCard() ? "new" : "old", "old", "start"});
    }

    @Override
    public void reportPageEnd() {
        boolean hasCard = payData.getCardInfo() != null;
        
        // Same report as page start but with event_label "end" and event_type "end".
        sendParams("AnPayPgView",
                new String[]{"event_id", "event_label", "paymentDetail", "event_tp", "event_type"},
                new String[]{getPageName(), "end", hasCard && payData.getCardInfo().isNewCard() ? "new" : "old", "old", "end"});
    }
}
