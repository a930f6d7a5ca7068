/*
 * A ToggleButton that shows no text and shows its state only through the switch_on or switch_off
 * background. The constructors apply the initial state, and setChecked applies it again after each
 * change.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.unionpay.uppay.R;

public class UPSwitch extends ToggleButton {
    public int onResId;
    public int offResId;

    public UPSwitch(Context context) {
        super(context);
        this.onResId = R.drawable.switch_on;
        this.offResId = R.drawable.switch_off;
        switchSwitchDispaly();
    }

    public UPSwitch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.onResId = R.drawable.switch_on;
        this.offResId = R.drawable.switch_off;
        switchSwitchDispaly();
    }

    public final void switchSwitchDispaly() {
        // Empty on/off labels stop ToggleButton from writing its default label when the state
        // changes.
        setTextOff("");
        setTextOn("");
        setBackgroundResource(isChecked() ? this.onResId : this.offResId);
        setText("");
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Reapplies the background after the base class updates the checked state, so toggles by
        // the user and by code both show.
        setBackgroundResource(isChecked() ? this.onResId : this.offResId);
        setText("");
    }
}
