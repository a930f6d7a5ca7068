/*
 * Builds the text views that the fragment's TextSwitcher switches between: bold, centered,
 * single-line black text that fills the switcher frame, at 22sp in aged mode and 17sp otherwise.
 * initViews installs it with setFactory, which calls makeView to create the switcher's views.
 */
package com.unionpay.liveshield.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TipsViewFactory implements ViewSwitcher.ViewFactory {
    final UPLiveFragment fragment;

    TipsViewFactory(UPLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(fragment.getContext());
        //老年模式修改
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                (fragment.aged
                        ? 22.0F
                        : 17.0F));
        textView.setTextColor(Color.BLACK);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
