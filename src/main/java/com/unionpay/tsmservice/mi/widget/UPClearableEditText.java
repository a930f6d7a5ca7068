/*
 * Edit text that shows a clear icon as its right compound drawable only while it has focus and
 * non-empty text. ClearIconTouchListener clears the text when the icon is tapped. Focus changes
 * re-check the icon here, and init also attaches a ClearIconTextWatcher.
 */
package com.unionpay.tsmservice.mi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.unionpay.tsmservice.mi.R;

public class UPClearableEditText extends EditText {

    /**
     * This initialiser runs after the super constructor and before init, so init can size the
     * drawable.
     */
    private final Drawable mDrawableRight = getResources().getDrawable(R.drawable.icon_clear);

    public UPClearableEditText(Context context) {
        super(context);
        init();
    }

    public UPClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UPClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void addClearIcon() {
        // Slots 0, 1 and 3 are the left, top and bottom drawables, which are kept; only the right
        // slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                mDrawableRight, getCompoundDrawables()[3]);
    }

    final void checkAndSetClearIconStatus() {
        String text = getText().toString();
        if (hasFocus() && !TextUtils.isEmpty(text)) {
            addClearIcon();
        } else {
            removeClearIcon();
        }
    }

    private void init() {
        // setCompoundDrawables uses the bounds as given. Without them the icon would have empty
        // bounds and the touch range in ClearIconTouchListener would collapse.
        mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(),
                mDrawableRight.getIntrinsicHeight());

        setOnTouchListener(new ClearIconTouchListener(this));
        addTextChangedListener(new ClearIconTextWatcher(this));
    }

    private void removeClearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                null, getCompoundDrawables()[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        checkAndSetClearIconStatus();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
