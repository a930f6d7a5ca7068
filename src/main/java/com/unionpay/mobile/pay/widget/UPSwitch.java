/*
 * Toggle button shown only as an on or off background image, with all of its text cleared.
 * refreshState sets the image for the current state at construction. The setChecked override swaps
 * the image on every state change, including taps, because toggling goes through setChecked.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.unionpay.mobile.pay.R;

public class UPSwitch extends ToggleButton {
	public int onDrawable = R.drawable.switch_on;
	public int offDrawable = R.drawable.switch_off;

	public UPSwitch(Context context) {
		super(context);
		refreshState();
	}

	public UPSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshState();
	}

	public final void refreshState() {
        // 关闭on off文字
        setTextOff("");
        setTextOn("");

        // 设置点击改变按钮的图片和文字
        setBackgroundResource(isChecked() ? onDrawable : offDrawable);
        setText("");
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setBackgroundResource(isChecked() ? onDrawable : offDrawable);
		setText("");
	}
}
