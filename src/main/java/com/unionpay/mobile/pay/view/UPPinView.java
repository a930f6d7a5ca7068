/*
 * PIN entry page. setupContent binds the note text, the icon and the PIN widget, and gives the
 * widget the crypto handle and the card pan. loadData wires the listeners and opens the widget
 * popup, and a completed PIN goes to payWithRules. pinSubmitted marks that the current query
 * followed a PIN submission. In that case a query failure or timeout shows a 1008 dialog and
 * clears the flag instead of using the base behavior.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.model.UPRulesResp;
import android.os.Bundle;

import com.unionpay.mobile.pay.utils.BaseClickListener;
import com.unionpay.mobile.pay.widget.UPPinInputWidget;

public class UPPinView extends UPSeBaseView {
    public TextView pinNoteView;
    public ImageView pinNoteIcon;
    public UPPinInputWidget pinInputWidget;
    /**
     * Set by submitPin and cleared by the first failure or timeout dialog that follows it.
     */
    public boolean pinSubmitted = false;
    /**
     * The note icon opens the 1001 info dialog, and tapping the widget reopens its popup. A null
     * view maps to id 0, which matches neither branch.
     */
    public final View.OnClickListener clickListener = new BaseClickListener() {
        @Override
        public void onClicked(View view) {
            int id = view != null ? view.getId() :
                    0;

            if (id == R.id.iv_pin_note) {
                UPPinView.this.showMessageWithButtons(1001,
                        LanguageStrings.current.cancelText,
                        LanguageStrings.current.certLabel,
                        LanguageStrings.current.confirmText,
                        null);
            } else if (id == R.id.pin_input_widget) {
                if (UPPinView.this.pinInputWidget != null) {
                    UPPinView.this.pinInputWidget.showPopup(UPPinView.this);
                }
            }
        }
    };
    /**
     * Submits the PIN once all digits are in; it is attached to the widget in loadData.
     */
    public final UPPinInputWidget.PinCompleteListener pinCompleteListener = new UPPinInputWidget.PinCompleteListener() {
        @Override
        public void onComplete(String pin) {
            submitPin(pin);
        }
    };

    public UPPinView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upmp_view_pin;
    }

    @Override
    public String getPageName() {
        return "payPwPg";
    }

    @Override
    public void setupContent(View view) {
        this.pinNoteView = ((TextView) view.findViewById(R.id.tv_pin_note));
        this.pinNoteIcon = ((ImageView) view.findViewById(R.id.iv_pin_note));
        this.pinInputWidget = ((UPPinInputWidget) view.findViewById(R.id.pin_input_widget));

        if (this.pinNoteView != null) {
            this.pinNoteView.setIncludeFontPadding(false);
            this.pinNoteView.setText(LanguageStrings.current.payMethodText);
        }

        if (this.pinInputWidget != null) {
            this.pinInputWidget.setTextSize(com.unionpay.mobile.pay.data.DisplayConfig.pinTextSize);
            // The widget is tied to netManager's crypto handle and to the rules response's pan,
            // which is null when there is no rules response.
            long keyHandle = this.netManager.cryptoHandle;
            String pan = null;
            if (payData.rulesResp != null) {
                pan = payData.rulesResp.getPan();
            }
            this.pinInputWidget.setSession(keyHandle, pan);
        }
    }

    @Override
    public void trackPageStart() {
        // "new" only when a selected attribute exists and is in dynamic mode; otherwise "old".
        String mode = payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ? "new" : "old";
        sendTrackEvent("AnPayPgView", new String[]{"event_id", "paymentDetail", "event_tp",
                "event_type"}, new String[]{getPageName(), mode, "old", "start"});
    }

    @Override
    public void trackPageEnd() {
        String mode = payData.getSelectedAttribute() != null && payData.getSelectedAttribute().isDynamicMode() ? "new" : "old";
        // Unlike the start event, the end event adds an event_label key with value "end".
        String[] keys = new String[5];
        keys[0] = "event_id";
        keys[1] = "event_label";
        keys[2] = "paymentDetail";
        keys[3] = "event_tp";
        keys[4] = "event_type";

        String[] values = new String[5];
        values[0] = getPageName();
        values[1] = "end";
        values[2] = mode;
        values[3] = "old";
        values[4] = "end";

        sendTrackEvent("AnPayPgView", keys,
                values);
    }

    @Override
    public boolean goBack() {
        // Hides the popup and clears the entered digits before the activity closes.
        if (this.pinInputWidget != null) {
            this.pinInputWidget.hidePopup();
            this.pinInputWidget.clearPin();
        }

        closeActivity();

        return true;
    }

    @Override
    public void loadData() {
        if (this.pinNoteView != null) {
            this.pinNoteIcon.setOnClickListener(this.clickListener);
        }

        if (this.pinInputWidget != null) {
            this.pinInputWidget.setOnClickListener(this.clickListener);
            this.pinInputWidget.setOnPinCompleteListener(this.pinCompleteListener);
            // Opened right away, so PIN entry starts without a tap.
            this.pinInputWidget.showPopup(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the PIN before the base detach logic runs.
        if (this.pinInputWidget != null) {
            this.pinInputWidget.hidePopup();
            this.pinInputWidget.clearPin();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void showQueryFail(UPQueryPayResp resp) {
        if (this.pinSubmitted) {
            this.pinSubmitted = false;
            // Uses the query response's fail message; later failures fall back to the base
            // handling once the flag is cleared.
            showMessageWithButtons(1008,
                    LanguageStrings.current.cancelText,
                    resp.getFailMsg(),
                    LanguageStrings.current.confirmText, null);
        } else {
            super.showQueryFail(resp);
        }
    }

    /**
     * Sets the flag before paying, so a failure or timeout from this submission gets the
     * PIN-specific dialog.
     */
    public void submitPin(String pin) {
        this.pinSubmitted = true;

        Bundle bundle = new Bundle();
        bundle.putString("pin", pin);
        // The PIN goes under key "pin" together with the current rules response.
        payWithRules(payData.rulesResp, bundle);
    }

    @Override
    public void showTimeoutMessage(UPQueryPayResp resp) {
        if (this.pinSubmitted) {
            this.pinSubmitted = false;

            String title = LanguageStrings.current.cancelText;
            UPRulesResp rulesResp = payData.rulesResp;

            // The message is null when there is no rules response.
            showMessageWithButtons(1008,
                    title,
                    rulesResp != null ? rulesResp.getTimeoutMsg() : null, LanguageStrings.current.confirmText, null);
        } else {
            super.showTimeoutMessage(resp);
        }
    }
}
