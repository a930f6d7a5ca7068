/*
 * A LinearLayout that inflates a label, a numeric input limited to six characters and a text-view
 * "send" button on its right. The button is styled through setters that do nothing when the view
 * is missing. startCountdown posts message 3 to CountdownHandler, which disables the button, shows
 * 60 and then a one-second tick per message 1 until message 2 restores the button. release removes
 * pending messages and drops the handler, after which startCountdown does nothing.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.base.WeakHandler;
import com.unionpay.mobile.android.data.UiConfig;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.uppay.R;

public class UPSmsWidget extends LinearLayout {
    public CountdownHandler countdownHandler;
    public CountListener countlistener;
    public Context mContext;
    public UPUnionEditText mEt_Mobile_Input;
    public TextView mLabelView;
    public TextView mTv_Mobile_Right;

    public interface CountListener {
    }

    public UPSmsWidget(Context context) {
        this(context, null);
    }

    public UPSmsWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Bound to the main looper, so countdown updates run on the UI thread whichever thread
        // starts them.
        this.countdownHandler = new CountdownHandler(this, Looper.getMainLooper());
        View view = LayoutInflater.from(context).inflate(R.layout.upmp_widget_union_sms, this);
        this.mContext = context;
        this.mTv_Mobile_Right = (TextView) view.findViewById(R.id.tv_mobile_right);
        this.mLabelView = (TextView) view.findViewById(R.id.tv_mobile_label);
        this.mEt_Mobile_Input = (UPUnionEditText) view.findViewById(R.id.et_mobile_input);
        setLabelText(LanguageStrings.current.smsLabel);
        UPUnionEditText editText = this.mEt_Mobile_Input;
        if (editText != null) {
            editText.getFocus();
            editText.setInputType(2);
            editText.setTextColor(AppUtils.getColor(this.mContext, R.color.upmp_black_ff333333));
            editText.setTextSize(UiConfig.inputTextSize);
            // Six characters here matches the length isComplete checks for.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            editText.setHint(LanguageStrings.current.smsHint);
            editText.setHintColor(AppUtils.getColor(this.mContext, R.color.upmp_black_ffbfbfbf));
        }
        setRightTextResColor(R.color.upmp_blue_ff1276d9);
        setRightBtnText(LanguageStrings.current.smsSendText);
        setRightBtnEnable(true);
    }

    public void setEditTextHint(CharSequence charSequence) {
        UPUnionEditText editText = this.mEt_Mobile_Input;
        if (editText != null) {
            editText.setHint(charSequence);
        }
    }

    public void setInputListener(UPUnionEditText.TextChangeListener textChangeListener) {
        UPUnionEditText editText = this.mEt_Mobile_Input;
        if (editText != null) {
            editText.addTextChangeListener(textChangeListener);
        }
    }

    public boolean isComplete() {
        // True only when exactly six characters have been entered.
        return isLengthReached(6);
    }

    /**
     * False when the field is missing or empty, so i = 0 never matches; e.g. text "1234" with i =
     * 4 returns true.
     */
    public boolean isLengthReached(int i) {
        UPUnionEditText editText = this.mEt_Mobile_Input;
        if (editText != null) {
            Editable text = editText.getText();
            if (!TextUtils.isEmpty(text) && text.length() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing queued messages freezes the button in its current state; if this is called
     * mid-countdown, it stays disabled.
     */
    public void release() {
        CountdownHandler handler = this.countdownHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.countdownHandler.clear();
            this.countdownHandler = null;
        }
    }

    public void setSmsBtnOnClickListener(View.OnClickListener onClickListener) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setOnClickListener(onClickListener);
        }
    }

    public void setLabelText(CharSequence charSequence) {
        TextView textView = this.mLabelView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    public void setRightBtnText(String str) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void setRightBtnEnable(boolean enabled) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    public boolean getRightBtnEnable() {
        return this.mTv_Mobile_Right.isEnabled();
    }

    public void setRightBackground(Drawable drawable) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setBackground(drawable);
        }
    }

    public void setRightTextResColor(int i) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setTextColor(AppUtils.getColor(this.mContext, i));
        }
    }

    public void setRightTextColor(int i) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setTextColor(i);
        }
    }

    public void setRightGravity(int i) {
        TextView textView = this.mTv_Mobile_Right;
        if (textView != null) {
            textView.setGravity(i);
        }
    }

    public void setCountListener(CountListener countListener) {
    }

    public void startCountdown() {
        CountdownHandler handler = this.countdownHandler;
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    public String getValue() {
        Editable text;
        UPUnionEditText editText = this.mEt_Mobile_Input;
        // Null when the field or its text is missing; otherwise the raw text, which may be empty.
        if (editText == null || (text = editText.getText()) == null) {
            return null;
        }
        return text.toString();
    }

    public UPUnionEditText getEditView() {
        return this.mEt_Mobile_Input;
    }

    public static class CountdownHandler extends WeakHandler {
        public CountdownHandler(UPSmsWidget widget, Looper looper) {
            super(widget, looper);
        }

        // 3 starts the countdown, 1 is a tick with the remaining seconds in arg1, 2 restores the button
        @Override
        public void handle(Object target, Message message) {
            UPSmsWidget widget = (UPSmsWidget) target;
            if (widget != null && message != null) {
                int what = message.what;
                Message next;
                int remaining;
                if (what != 1) {
                    if (what == 2) {
                        widget.setRightBtnEnable(true);
                        widget.setRightTextResColor(R.color.upmp_blue_ff1276d9);
                        widget.setRightBtnText(LanguageStrings.current.smsSendText);
                        CountListener countListener = widget.countlistener;
                        // Pending ticks and restores are removed so a stray message cannot
                        // overwrite the restored text.
                        removeMessages(1);
                        removeMessages(2);
                        return;
                    }
                    if (what != 3) {
                        return;
                    }
                    widget.setRightBtnEnable(false);
                    widget.setRightTextResColor(R.color.upmp_black_ff666666);
                    // 60 is shown at once, and the first tick, carrying 59, arrives one second
                    // later.
                    widget.setRightBtnText(String.format(LanguageStrings.current.smsCountdownFormat, 60));
                    CountListener countListener = widget.countlistener;
                    next = Message.obtain();
                    remaining = 59;
                } else {
                    widget.setRightTextResColor(R.color.upmp_black_ff666666);
                    int seconds = message.arg1;
                    widget.setRightBtnText(String.format(LanguageStrings.current.smsCountdownFormat, Integer.valueOf(seconds)));
                    CountListener countListener = widget.countlistener;
                    // Timeline: 60 at 0 s, 59 at 1 s, down to 1 at 59 s; the tick showing 1 gives
                    // remaining 0 and schedules the restore for 60 s.
                    remaining = seconds - 1;
                    if (remaining == 0) {
                        sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                    next = Message.obtain();
                }
                // Both branches reach here to post the next tick with the new remaining count.
                next.arg1 = remaining;
                next.what = 1;
                sendMessageDelayed(next, 1000);
            }
        }
    }
}
