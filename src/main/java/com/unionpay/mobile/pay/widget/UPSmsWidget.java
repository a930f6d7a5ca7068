/*
 * Inflates a label, a numeric input capped at six digits and a right-hand resend button, and runs
 * the button's countdown on the main looper through SmsHandler. startCountdown sends message 3,
 * which disables the button, shows the count text for 60 and queues message 1 with 59. Each
 * message 1 shows its count and queues the next one a second later; after showing 1 it queues
 * message 2. Message 2 re-enables the button, restores its text and colour and clears pending
 * countdown messages. release stops the cycle and drops the handler, after which startCountdown
 * does nothing.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.data.FontSizes;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.utils.AppUtils;

public class UPSmsWidget extends LinearLayout {

	public Context context;
	public UPUnionEditText editView;
	public TextView labelView;
	public TextView rightButton;

	/**
	 * Runs the countdown; null after release.
	 */
	public SmsHandler handler;

	public CountListener countListener;

	public UPSmsWidget(Context context) {
		this(context, null);
	}

	public UPSmsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new SmsHandler(this, Looper.getMainLooper());

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.upmp_widget_union_sms, this);
		this.context = context;

		rightButton = (TextView) view.findViewById(R.id.tv_mobile_right);
		labelView = (TextView) view.findViewById(R.id.tv_mobile_label);
		editView = (UPUnionEditText) view.findViewById(R.id.et_mobile_input);
		setLabelText(LanguageStrings.current.orderLabel);

		if (editView != null) {
			editView.getFocus();
			editView.setInputType(InputType.TYPE_CLASS_NUMBER);
			editView.setTextColor(AppUtils.getColor(this.context, R.color.upmp_black_ff333333));
			editView.setTextSize(FontSizes.bodySize);
			// Same six-character limit that isFull checks.
			editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		

			editView.setHint(LanguageStrings.current.smsInputHint);
			editView.setHintColor(AppUtils.getColor(this.context, R.color.upmp_black_ffbfbfbf));
		}
		setRightTextResColor(R.color.upmp_blue_ff1276d9);
		setRightBtnText(LanguageStrings.current.resendCodeText);
		setRightBtnEnable(true);
	}

	public void setEditListener(UPUnionEditText.TextChangeListener listener) {
		if (editView != null) {
			editView.addTextWatcher(listener);
		}
	}

	public void setEditTextHint(CharSequence hint) {
		if (editView != null) {
			editView.setHint(hint);
		}
	}

	/**
	 * True only when the input holds exactly len characters; empty text gives false, even for len
	 * 0.
	 */
	public boolean hasLength(int len) {
		boolean hasLen = false;
		if (editView != null) {
			Editable edit = editView.getText();
			if (!TextUtils.isEmpty(edit)) {
				if (edit.length() == len) {
					hasLen = true;
				}
			}
		}
		return hasLen;
	}

	public void startCountdown()
	{
		if (handler != null)
			handler.sendEmptyMessage(3);
	}

	public void release()
	{
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.clearRef();
			handler = null;
		}
	}

	public boolean getRightBtnEnable() {
		return rightButton.isEnabled();
	}

	/**
	 * Null when the input view is missing or its text is null; otherwise the raw text, which may
	 * be shorter than six digits.
	 */
	public String getValue() {
		String value = null;
		if (editView != null) {
			Editable edit = editView.getText();
			if (edit != null) {
				value = edit.toString();
			}
		}
		return value;
	}

	public boolean isFull() {
		return hasLength(6);
	}

	public void setCountListener(CountListener l)
	{

	}

	public void setLabelText(CharSequence text) {
		if (labelView != null) {
			labelView.setText(text);
		}
	}

	public void setRightBackground(Drawable drawable) {
		if (rightButton != null) {
			rightButton.setBackground(drawable);
		}
	}

	public void setRightBtnEnable(boolean enable) {
		if (rightButton != null) {
			rightButton.setEnabled(enable);
		}
	}

	public void setRightBtnText(String text) {
		if (rightButton != null) {
			rightButton.setText(text);
		}
	}

	public void setRightGravity(int gravity) {
		if (rightButton != null) {
			rightButton.setGravity(gravity);
		}
	}

	public void setRightTextColor(int color) {
		if (rightButton != null) {
			rightButton.setTextColor(color);
		}
	}

	public void setRightTextResColor(int resId) {
		if (rightButton != null) {
			rightButton.setTextColor(AppUtils.getColor(this.context, resId));
		}
	}

	public void setSmsBtnOnClickListener(OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	public UPUnionEditText getEditView() {
		return editView;
	}


	public interface CountListener {
	}

	/**
	 * Message 3 starts the countdown, message 1 carries one tick in arg1, and message 2 ends it.
	 */
	public static class SmsHandler extends WeakRefHandler {
		public SmsHandler(UPSmsWidget owner, Looper looper) {
			super(owner, looper);
		}

		@Override
		public void onMessage(Object owner, Message msg) {
			UPSmsWidget widget = (UPSmsWidget)owner;
			if (widget == null || msg == null) {
				return;
			}

			switch (msg.what) {
				case 1:
				{
					// arg1 is the count to show; e.g. arg1 2 shows 2 and queues arg1 1, and arg1 1
					// shows 1 and queues message 2 a second later.
					Message m = null;
					widget.setRightTextResColor(R.color.upmp_black_ff666666);
					int count = msg.arg1;
					widget.setRightBtnText(String.format(LanguageStrings.current.addBankCardHint, count));
					if(count - 1 == 0)
						sendEmptyMessageDelayed(2, 1000L);
					else
					{
						m = Message.obtain();
						m.arg1 = count - 1;
						m.what = 1;
						sendMessageDelayed(m, 1000L);
					}
					break;
				}
				case 2:
				{
					widget.setRightBtnEnable(true);
					widget.setRightTextResColor(R.color.upmp_blue_ff1276d9);
					widget.setRightBtnText(LanguageStrings.current.resendCodeText);

					// If two countdowns overlap, the first to finish clears the other's pending
					// ticks here, so they cannot overwrite the restored text.
					removeMessages(1);
					removeMessages(2);

					return;
				}
				case 3:
				{
					// The button stays disabled until message 2; ticks change only its text and
					// colour.
					widget.setRightBtnEnable(false);
					widget.setRightTextResColor(R.color.upmp_black_ff666666);
					widget.setRightBtnText(String.format(LanguageStrings.current.addBankCardHint, 60));

					Message m = Message.obtain();
					m.arg1 = 59;
					m.what = 1;
					sendMessageDelayed(m, 1000L);
					break;
				}
			}
		}
	}
}
