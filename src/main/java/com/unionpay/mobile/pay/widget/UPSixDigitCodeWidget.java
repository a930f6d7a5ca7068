/*
 * Draws a numeric code entry as six rounded boxes over an EditText whose own background and cursor
 * are hidden, painting each typed digit (or a dot when masking) centred in its box and a vertical
 * bar as a blinking cursor. The constructor starts a 500 ms loop: WidgetHandler answers message
 * 10000 by calling toggleCursorBlink, which flips blinkOn, repaints and queues the next message,
 * until onDetachedFromWindow drops the handler. Focus changes pass through the wrapped focus
 * listener into the focused flag, and together with locked that flag decides whether the current
 * box is highlighted and the cursor drawn. A long press reads the clipboard, keeps only its digits
 * and, if any remain, shows a popup under the widget whose click goes to DigitFillClickListener.
 */
package com.unionpay.mobile.pay.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.base.WeakRefHandler;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.ViewHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UPSixDigitCodeWidget extends EditText {
    /**
     * Blink phase of the cursor bar, flipped every 500 ms by toggleCursorBlink; onDraw draws the
     * bar only while it is true.
     */
    public boolean blinkOn = true;

    /**
     * Border colours: inactiveColor for ordinary boxes, activeColor for the box that takes the
     * next digit while focused or locked.
     */
    public int inactiveColor;
    public int activeColor;
    public int textColor;

    /**
     * Measured size, refreshed at the start of each onDraw.
     */
    public float viewWidth;
    public float viewHeight;
    public float strokeWidth;
    public float strokeWidthThick;
    public float borderWidth;
    /**
     * Text size in pixels, set only by setTextSize and returned by getTextSize, so it is 0 until
     * setTextSize is called.
     */
    public float textSizePx;

    /**
     * Box width, recomputed in every onDraw from the current view width.
     */
    public float cellWidth;
    public int cellGap;
    public float cornerRadius;

    public Paint paint;
    /**
     * Number of boxes drawn, and also the input length limit set by the constructor's filter.
     */
    public int maxLength;
    public boolean focused;
    /**
     * Set by lock(); onDraw treats a locked widget like a focused one for the highlight and the
     * cursor.
     */
    public boolean locked = false;
    /**
     * When true, each entered digit is drawn as a filled circle instead of its character.
     */
    public boolean maskDigits = false;

    public Drawable popupBackground;

    /**
     * Drives the blink loop; null after the view is detached.
     */
    public WidgetHandler handler;

    /**
     * Time of the last ACTION_DOWN, used by onTouchEvent to swallow taps that follow within 500
     * ms.
     */
    public long lastTouchTime = 0L;

    public UPSixDigitCodeWidget(Context context) {
        this(context, null, false);
    }

    public UPSixDigitCodeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * The one- and two-argument constructors pass maskDigits false.
     */
    public UPSixDigitCodeWidget(Context context, AttributeSet attrs, boolean maskDigits) {
        super(context, attrs);
        this.handler = new WidgetHandler(this, Looper.getMainLooper());
        this.context = context;

        this.maskDigits = maskDigits;

        setPadding(0, 0, 0, 0);

        this.inactiveColor = AppUtils.getColor(this.context, R.color.upmp_black_19000000);
        this.strokeWidth = AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_01);

        this.activeColor = AppUtils.getColor(this.context, R.color.upmp_blue_ff007fdf);
        this.strokeWidthThick = AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_02);
        // the wider of the two stroke widths
        float widerStroke = this.strokeWidth;
        if (!(widerStroke > this.strokeWidthThick)) widerStroke = this.strokeWidthThick;
        // onDraw insets each box by half of this value and shifts digit centres and the cursor by
        // the same half.
        this.borderWidth = widerStroke;

        this.maxLength = 6;

        this.textColor = AppUtils.getColor(this.context, R.color.upmp_black_d9000000);
        this.cellGap = AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_12);
        this.cornerRadius = AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_04);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The EditText's own background and cursor are hidden because onDraw paints the boxes and
        // its own cursor bar.
        setBackgroundDrawable(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});

        // Passing null still installs the wrapper from the override below, so focus changes update
        // focused even when no caller listener is set.
        setOnFocusChangeListener(null);
        setOnLongClickListener(null);

        setCursorVisible(false);

        // Returning true consumes the long press, so the EditText's own long-press handling does
        // not run.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPastePopup(UPSixDigitCodeWidget.this);
                return true;
            }
        });
        setFitsSystemWindows(true);

        // Starts the blink loop; each tick schedules the next one from toggleCursorBlink.
        this.handler.sendEmptyMessageDelayed(10000, 500L);
    }

    /**
     * getClipboardString returns null when there is no plain text and an empty string when no
     * digits remain; both cases return here without a popup. The popup is built on the first
     * qualifying long press and reused after that.
     */
    public static void showPastePopup(UPSixDigitCodeWidget widget) {
        String digits = widget.getClipboardString();
        if(TextUtils.isEmpty(digits))
            return;
        else
        {
            if (widget.clipboardPopup == null)
            {
                widget.clipboardPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(widget.context);
                tv.setText(LanguageStrings.current.openWalletHint);
                tv.setTextSize(14);
                tv.setTextColor(Color.BLACK);
                if (widget.popupBackground == null)
                    widget.popupBackground = ViewHelper.createRoundRectDrawable(AppUtils.getColor(widget.context, R.color.upmp_white),
                            -1, AppUtils.getDimensionSafe(widget.context, R.dimen.upmp_dp_04));
                tv.setBackgroundDrawable(widget.popupBackground);
                tv.setPadding(30, 10, 30, 10);
                tv.setOnClickListener(new DigitFillClickListener(widget));
                widget.clipboardPopup.setContentView(tv);
                widget.clipboardPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                widget.clipboardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable and outside-touchable with a transparent background lets a tap outside
                // the popup dismiss it.
                widget.clipboardPopup.setFocusable(true);
                widget.clipboardPopup.setTouchable(true);
                widget.clipboardPopup.setOutsideTouchable(true);
                widget.clipboardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Anchored under the widget, 20 px below its bottom edge.
            widget.clipboardPopup.showAsDropDown(widget, 0, 20);
            return;
        }
    }

    public Context context;
    public PopupWindow clipboardPopup;

    /**
     * Stops the widget from taking clicks, long presses and focus, while onDraw keeps showing the
     * highlight and the cursor because locked counts like focused there.
     */
    public  void lock()
    {
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
        this.locked = true;
    }

    /**
     * Removes pending blink messages and clears the handler's reference, so the loop stops and the
     * handler no longer points at this view.
     */
    public void onDetachedFromWindow() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.clearRef();
            this.handler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Paints the boxes first, then the digits, then the cursor bar, so the text and bar sit on top
     * of the white box fills.
     */
    public void onDraw(Canvas canvas) {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        // The width left after five gaps and half a border is split across six boxes; e.g. width
        // 600, gap 36, borderWidth 6 gives (600 - 180 - 3) / 6 = 69.5.
        this.cellWidth = 1F * (this.viewWidth - this.cellGap * (this.maxLength - 1) - borderWidth / 2F) / this.maxLength;

        if (this.paint == null)
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);

        int filledCount = 0;

        if (getText().toString() != null)
            filledCount = getText().toString().length();

        this.paint.setStrokeWidth(this.strokeWidth);

        for(int cellIndex = 0; cellIndex < this.maxLength; cellIndex++)
        {
            // Box i starts at i*(cellWidth+cellGap); its left, top and bottom are inset by half
            // the border, and its right edge is not.
            float left = (this.cellWidth + this.cellGap) * cellIndex;
            float right = left + this.cellWidth;
            float inset = this.borderWidth / 2.0F;
            float bottom = this.viewHeight - inset;
            RectF cell = new RectF(left + inset, inset, right, bottom);
            // Fill white first, then stroke the outline over it in the chosen colour.
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.WHITE);
            canvas.drawRoundRect(cell, this.cornerRadius, this.cornerRadius, this.paint);
            // The highlighted box is the one at index filledCount, where the next digit goes, or
            // the last box when all six are filled, and it shows only while focused or locked;
            // e.g. 3 digits highlight box 3 (the fourth), 6 digits highlight box 5.
            if ((cellIndex == filledCount || filledCount == this.maxLength && filledCount - 1 == cellIndex) && (this.locked || this.focused))
                this.paint.setColor(this.activeColor);
            else
                this.paint.setColor(this.inactiveColor);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(cell, this.cornerRadius, this.cornerRadius, this.paint);
        }

        if (this.paint == null)
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize(getTextSize());
        this.paint.setTypeface(getTypeface());
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.textColor);
        this.paint.setTextAlign(Paint.Align.CENTER);
        String digits = getText().toString();
        if (digits != null)
        {
            for (int digitIndex = 0; digitIndex < digits.length(); digitIndex++)
            {
                // Digit i is centred in box i: the box's left edge plus half the border plus half
                // the box width.
                float centerX = (this.cellWidth + this.cellGap) * digitIndex + this.borderWidth / 2F + this.cellWidth / 2F;

                int halfTextSize = (int)getTextSize() / 2;
                float textSize = getTextSize();
                // The baseline sits half a text size below the vertical middle, then rises by an
                // eighth of the size; e.g. height 120 and size 48 give 60 + 24 - 6 = 78.
                float baseline = this.viewHeight / 2F + halfTextSize - textSize / 8F;

                if (this.maskDigits)
                    canvas.drawCircle(centerX, this.viewHeight  / 2F, AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_06), this.paint);
                else
                    canvas.drawText(String.valueOf(digits.charAt(digitIndex)), centerX, baseline, this.paint);
            }
        }

        // Continue only when blinkOn is true and the widget is focused or locked.
        if ((!this.locked || !this.blinkOn) && (!this.blinkOn || !this.focused)) return;
        if (this.paint == null)
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(AppUtils.getColor(this.context, R.color.upmp_blue_ff007fdf));
        this.paint.setStrokeWidth(AppUtils.getDimensionSafe(this.context, R.dimen.upmp_dp_02));
        float barOffset = getTextSize() / 3F;
        if (getText().toString() != null)
            filledCount = getText().toString().length();
        // The bar stands at the centre of the next empty box; with all boxes full it stays in the
        // last box, shifted right by a third of the text size. E.g. cellWidth 69.5, gap 36, border
        // 6, size 48, full: 105.5*5 + 3 + 34.75 + 16 = 581.25.
        float barX = (filledCount == this.maxLength ? (this.cellWidth + this.cellGap) * (filledCount - 1) + this.borderWidth / 2F + this.cellWidth / 2F + barOffset : (this.cellWidth + this.cellGap) * filledCount + this.borderWidth / 2F + this.cellWidth / 2F);
        // The bar spans the middle half of the view height.
        canvas.drawLine(barX, this.viewHeight / 4F, barX , this.viewHeight * 3F / 4F, this.paint);
    }

    /**
     * Repaints on every text change so the digits, highlight and cursor follow the new length.
     */
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if(text != null) {
            int length = text.length();
            int limit = this.maxLength;
        }
    }

    /**
     * A second ACTION_DOWN within 500 ms of the previous one is consumed without reaching
     * EditText; because the timestamp is still updated, a fast run of taps keeps being swallowed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            if (now - this.lastTouchTime < 500L) {
                this.lastTouchTime = now;
                return true;
            }
            this.lastTouchTime = now;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Stores the focus state for onDraw and returns the same value.
     */
    public static boolean setFocused(UPSixDigitCodeWidget widget, boolean focused)
    {
        widget.focused = focused;
        return focused;
    }

    public void setOnCompleteListener(OnCompleteListener listener)
    {

    }

    /**
     * The caller's listener runs first, then focused is updated and the view repainted, so the
     * highlight follows focus.
     */
    public void setOnFocusChangeListener(final OnFocusChangeListener focusListener)
    {
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (focusListener != null) focusListener.onFocusChange(view, hasFocus);

                setFocused(UPSixDigitCodeWidget.this, hasFocus);

                invalidate();
            }
        });
    }

    /**
     * Converts the given dip value to pixels for getTextSize and sets the EditText's own size to
     * 0, so only what onDraw paints is visible.
     */
    public void setTextSize(float size) {
        this.textSizePx = NoCardUtils.dipToPx(this.context, size);
        super.setTextSize(0.0F);
    }


    /**
     * Uses postInvalidate to request the repaint, then queues the next tick 500 ms later; this
     * rescheduling is what keeps the blink running.
     */
    public void toggleCursorBlink() {
        this.blinkOn = !this.blinkOn;
        postInvalidate();
        this.handler.sendEmptyMessageDelayed(10000, 500L);
    }

    public static String peekClipboard(UPSixDigitCodeWidget widget)
    {
        return widget.getClipboardString();
    }

    /**
     * Returns null without a clipboard service, a primary clip, a plain-text description or
     * non-empty text in the first item; otherwise returns the text with every non-digit removed,
     * or an empty string if it held no digits. E.g. "Code: 12 34-56" becomes "123456".
     */
    private String getClipboardString()
    {
        ClipboardManager manager = (ClipboardManager)this.context.getSystemService("clipboard");
        if ((manager != null) && (manager.hasPrimaryClip()))
        {
            ClipDescription clipDescription = manager.getPrimaryClipDescription();
            ClipData clipData = manager.getPrimaryClip();
            if ((clipDescription != null) && (clipDescription.hasMimeType("text/plain")) && (clipData != null))
            {
                ClipData.Item item = clipData.getItemAt(0);
                if ((item != null) && (!TextUtils.isEmpty(item.getText())))
                {
                    String text = item.getText().toString();
                    String result = "";
                    if ((!TextUtils.isEmpty(text)))
                    {
                        Pattern pattern = Pattern.compile("[^0-9]");
                        Matcher matcher = pattern.matcher(text);
                        text = matcher.replaceAll("");
                        if (!TextUtils.isEmpty(text))
                            result = text.trim();
                    }
                    return result;
                }
            }
        }
        return null;
    }

    public interface OnCompleteListener {
    }

    /**
     * Acts only on message 10000 by advancing the blink of the owning widget.
     */
    public static class WidgetHandler extends WeakRefHandler {
        public WidgetHandler(UPSixDigitCodeWidget widget, Looper looper) {
            super(widget, looper);
        }

        public void onMessage(Object owner, Message msg) {
            UPSixDigitCodeWidget widget = (UPSixDigitCodeWidget)owner;
            if ((widget != null) && (msg != null) &&
                    (msg.what == 10000))
                widget.toggleCursorBlink();
        }
    }

    /**
     * Overrides EditText's size with textSizePx, so onDraw sizes the digits, the baseline and the
     * cursor offset from the value given to setTextSize.
     */
    public float getTextSize() {
        return this.textSizePx;
    }
}
