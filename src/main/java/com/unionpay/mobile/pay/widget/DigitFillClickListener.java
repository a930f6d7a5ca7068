/*
 * Paste-button handler: it reads the clipboard through the widget and closes the clipboard popup,
 * and when text was found it puts it in the widget with the cursor at the end.
 */
package com.unionpay.mobile.pay.widget;

import android.view.View;

/**
 * 点击粘贴按钮
 */
public class DigitFillClickListener implements View.OnClickListener {

    public final UPSixDigitCodeWidget widget;

    public DigitFillClickListener(UPSixDigitCodeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(final View v) {
        String clip = UPSixDigitCodeWidget.peekClipboard(widget);
        widget.clipboardPopup.dismiss();
        if (clip != null) {
            widget.setText(clip);
            widget.setSelection(widget.getText() != null ? widget.getText().length() : 0);
        }
    }
}
