/*
 * An EditText that paints its own row of six rounded boxes, one per digit, plus a blinking cursor
 * line, instead of the standard text and caret. The constructor reads colours and sizes from
 * resources, limits input to six numeric characters and starts the blink loop. In that loop,
 * CodeHandler turns message 10000 into toggleCursor, which posts the next message 500 ms later,
 * until onDetachedFromWindow clears the handler. The focus wrapper sets isFocused and lockInput
 * sets mRead, and onDraw uses either flag to highlight the current box and show the cursor. A long
 * press opens a paste popup when the clipboard holds text that still has digits after non-digits
 * are removed.
 */
package com.unionpay.mobile.android.widgets;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.mobile.android.base.WeakHandler;
import com.unionpay.mobile.android.languages.LanguageStrings;
import com.unionpay.mobile.android.net.NetUtils;
import com.unionpay.mobile.android.utils.AppUtils;
import com.unionpay.mobile.android.utils.DrawableUtils;
import com.unionpay.uppay.R;

import java.util.regex.Pattern;

public class UPSixDigitCodeWidget extends EditText {
    public float cellWidth;
    public float cornerRadius;
    public boolean cursorOn;
    public Drawable drawable;
    public CodeHandler handler;
    public float heightSelected;
    public float heightStroke;
    public float heightUnselected;
    public boolean isFocused;
    public long lastClickTime;
    public Context mContext;
    public Paint mPaint;
    public boolean mRead;
    public boolean maskInput;
    public int max;
    public PopupWindow popupWindow;
    public int strokeSelected;
    public int strokeUnselected;
    public float textSize;
    public int textUnselected;
    public int unselectedPadding;
    public float viewHeight;
    public float viewWidth;

    public interface CompleteListener {
    }

    public static class CodeHandler extends WeakHandler {
        public CodeHandler(UPSixDigitCodeWidget widget, Looper looper) {
            super(widget, looper);
        }

        // message 10000 drives the cursor blink
        @Override
        public void handle(Object target, Message message) {
            UPSixDigitCodeWidget widget = (UPSixDigitCodeWidget) target;
            if (widget != null && message != null && message.what == 10000) {
                widget.toggleCursor();
            }
        }
    }

    public UPSixDigitCodeWidget(Context context) {
        this(context, null, false);
    }

    public UPSixDigitCodeWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, false);
    }

    public UPSixDigitCodeWidget(Context context, AttributeSet attributeSet, boolean mask) {
        super(context, attributeSet);
        this.cursorOn = true;
        this.lastClickTime = 0;
        this.mRead = false;
        this.maskInput = false;
        this.handler = new CodeHandler(this, Looper.getMainLooper());
        this.isFocused = false;
        this.mContext = context;
        this.maskInput = mask;
        setPadding(0, 0, 0, 0);
        this.strokeUnselected = AppUtils.getColor(this.mContext, R.color.upmp_black_19000000);
        this.heightUnselected = AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_01);
        this.strokeSelected = AppUtils.getColor(this.mContext, R.color.upmp_blue_ff007fdf);
        this.heightSelected = AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_02);
        // The larger of the two stroke widths; onDraw insets every box by half of it so the
        // outline is not clipped at the top, bottom and left edges of the view.
        this.heightStroke = this.heightUnselected > this.heightSelected ? this.heightUnselected : this.heightSelected;
        this.max = 6;
        this.textUnselected = AppUtils.getColor(this.mContext, R.color.upmp_black_d9000000);
        this.unselectedPadding = AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_12);
        this.cornerRadius = AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_04);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the rounded corners and circles are drawn smoothed.
        this.mPaint = new Paint(1);
        setBackgroundDrawable(null);
        setCursorVisible(false);
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, which brings up the numeric keyboard.
        setInputType(2);
        // Caps the text at max characters so onDraw never gets more digits than it has boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.max)});
        // Passing null still goes through the override below, which installs the wrapper that
        // keeps isFocused current even when no outside listener is ever set.
        setOnFocusChangeListener(null);
        setOnLongClickListener(null);
        setCursorVisible(false);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UPSixDigitCodeWidget.showPopup(UPSixDigitCodeWidget.this);
                // Returning true marks the long press as handled, so the paste popup takes its
                // place.
                return true;
            }
        });
        setFitsSystemWindows(true);
        // Starts the blink chain, where each phase lasts 500 ms.
        this.handler.sendEmptyMessageDelayed(10000, 500);
    }

    /**
     * Each call schedules exactly the next one, so a single chain keeps running until its messages
     * are removed; postInvalidate asks for a redraw so the new cursor phase shows.
     */
    public void toggleCursor() {
        this.cursorOn = !this.cursorOn;
        postInvalidate();
        this.handler.sendEmptyMessageDelayed(10000, 500);
    }

    @Override
    public float getTextSize() {
        // Returns the pixel size stored by setTextSize, not the base view's size; it stays 0 until
        // setTextSize is called, and onDraw uses it for both the digits and the cursor offset.
        return this.textSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; lastClickTime is updated even when the touch is swallowed, so a
        // rapid series of taps keeps being dropped until a 500 ms gap occurs.
        if (motionEvent.getAction() == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - this.lastClickTime;
            this.lastClickTime = currentTimeMillis;
            // swallow a touch that follows the previous one within 500 ms
            if (elapsed < 500) {
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setOnCompleteListener(CompleteListener completeListener) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.viewWidth = (float) getWidth();
        this.viewHeight = (float) getHeight();
        // Splits the width into max boxes after subtracting the max-1 gaps and half a stroke; e.g.
        // width 600, gap 12, stroke 4 gives (600 - 60 - 2) / 6 = 89.67 per box.
        this.cellWidth = (this.viewWidth - (((float) (this.max - 1)) * ((float) this.unselectedPadding)) - (this.heightStroke / 2.0f)) / ((float) this.max);
        if (this.mPaint == null) {
            this.mPaint = new Paint(1);
        }
        this.mPaint.setStyle(Paint.Style.STROKE);
        String text = getText().toString();
        int length = text != null ? getText().toString().length() : 0;
        // Every box outline uses heightUnselected as its width; only the colour changes for the
        // highlighted box.
        this.mPaint.setStrokeWidth(this.heightUnselected);
        for (int i = 0; i < this.max; i++) {
            // Box i starts at i * (gap + cellWidth); with the numbers above, box 1 starts at
            // 101.67.
            float left = ((float) i) * (((float) this.unselectedPadding) + this.cellWidth);
            float width = this.cellWidth;
            float inset = this.heightStroke / 2.0f;
            // The inset is applied on the left, top and bottom but not the right, where the box
            // ends at left + cellWidth.
            RectF rectF = new RectF(inset + left, inset, left + width, this.viewHeight - inset);
            // Each box is filled white first and then outlined on top, so the outline is not
            // covered by the fill.
            this.mPaint.setStyle(Paint.Style.FILL);
            this.mPaint.setColor(-1);
            float radius = this.cornerRadius;
            canvas.drawRoundRect(rectF, radius, radius, this.mPaint);
            // Highlights the next empty box (index == length), or the last box once all are
            // filled, and only while focused or locked; e.g. 3 digits highlight box 3, and 6
            // digits highlight box 5.
            if ((i == length || (length == this.max && length - 1 == i)) && (this.mRead || this.isFocused)) {
                this.mPaint.setColor(this.strokeSelected);
            } else {
                this.mPaint.setColor(this.strokeUnselected);
            }
            this.mPaint.setStyle(Paint.Style.STROKE);
            float strokeRadius = this.cornerRadius;
            canvas.drawRoundRect(rectF, strokeRadius, strokeRadius, this.mPaint);
        }
        if (this.mPaint == null) {
            this.mPaint = new Paint(1);
        }
        this.mPaint.setTextSize(getTextSize());
        this.mPaint.setTypeface(getTypeface());
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.textUnselected);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        String digits = getText().toString();
        if (digits != null) {
            for (int i2 = 0; i2 < digits.length(); i2++) {
                float left = ((float) i2) * (((float) this.unselectedPadding) + this.cellWidth);
                float width = this.cellWidth;
                float centerX = (this.heightStroke / 2.0f) + left + (width / 2.0f);
                // Baseline is the vertical centre plus half the integer text size minus an eighth
                // of it; a 48 px size puts it 24 - 6 = 18 px below centre.
                float baseline = (this.viewHeight / 2.0f) + ((float) (((int) getTextSize()) / 2)) - (getTextSize() / 8.0f);
                // In masked mode each entered digit becomes a filled dot of dp_06 radius at the
                // box centre, and the baseline is not used.
                if (this.maskInput) {
                    canvas.drawCircle(centerX, this.viewHeight / 2.0f, (float) AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_06), this.mPaint);
                } else {
                    canvas.drawText(String.valueOf(digits.charAt(i2)), centerX, baseline, this.mPaint);
                }
            }
        }
        // The cursor appears only in the on phase of the blink, and only when the widget is
        // focused or locked by lockInput.
        if ((this.mRead && this.cursorOn) || (this.cursorOn && this.isFocused)) {
            if (this.mPaint == null) {
                this.mPaint = new Paint(1);
            }
            this.mPaint.setColor(AppUtils.getColor(this.mContext, R.color.upmp_blue_ff007fdf));
            this.mPaint.setStrokeWidth((float) AppUtils.getDimension(this.mContext, R.dimen.upmp_dp_02));
            // Used only when all boxes are full, to push the cursor a third of the text size to
            // the right of the last box centre.
            float offset = getTextSize() / 3.0f;
            int count = getText().toString() != null ? getText().toString().length() : 0;
            float step = ((float) this.unselectedPadding) + this.cellWidth;
            float inset = this.heightStroke / 2.0f;
            // Otherwise the cursor sits at the centre of the next empty box; e.g. count 2 gives 2
            // * 101.67 + 2 + 44.83 = 250.17.
            float halfCell = this.cellWidth / 2.0f;
            // with every box filled the cursor sits right of the last digit
            float cursorX = count == this.max ? step * (count - 1) + inset + halfCell + offset : count * step + inset + halfCell;
            // The cursor line covers the middle half of the view height.
            canvas.drawLine(cursorX, this.viewHeight / 4.0f, cursorX, (this.viewHeight * 3.0f) / 4.0f, this.mPaint);
        }
    }

    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setFocusedState(UPSixDigitCodeWidget widget, boolean focused) {
        widget.isFocused = focused;
        return focused;
    }

    @Override
    public void setTextSize(float size) {
        // Keeps the converted size for getTextSize and onDraw, and sets the base view's own text
        // size to 0.
        this.textSize = NetUtils.toPixels(this.mContext, size);
        super.setTextSize(0.0f);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes pending blink messages and drops the handler; nothing creates a new one, so a
        // view attached again does not blink.
        CodeHandler codeHandler = this.handler;
        if (codeHandler != null) {
            codeHandler.removeCallbacksAndMessages(null);
            this.handler.clear();
            this.handler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        invalidate();
        if (charSequence != null) {
            charSequence.length();
        }
    }

    /**
     * Stops clicks, long presses and focus, but sets mRead, which onDraw treats like focus, so the
     * highlight and cursor stay visible.
     */
    public void lockInput() {
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
        this.mRead = true;
    }

    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener onFocusChangeListener) {
        // Calls the caller's listener first, then records the new focus state and redraws so the
        // highlight follows focus.
        super.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                View.OnFocusChangeListener listener = onFocusChangeListener;
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
                UPSixDigitCodeWidget.setFocusedState(UPSixDigitCodeWidget.this, hasFocus);
                UPSixDigitCodeWidget.this.invalidate();
            }
        });
    }

    public static void showPopup(UPSixDigitCodeWidget widget) {
        // getClipboardString returns null or an empty string unless the clip has at least one
        // digit, so in those cases no popup opens.
        if (!TextUtils.isEmpty(widget.getClipboardString())) {
            // The popup and its background drawable are built on first use and reused on later
            // long presses.
            if (widget.popupWindow == null) {
                // -2 is WRAP_CONTENT for both width and height.
                widget.popupWindow = new PopupWindow(-2, -2);
                TextView textView = new TextView(widget.mContext);
                textView.setText(LanguageStrings.current.pasteText);
                textView.setTextSize(14.0f);
                textView.setTextColor(-16777216);
                if (widget.drawable == null) {
                    widget.drawable = DrawableUtils.createRoundedDrawable(AppUtils.getColor(widget.mContext, R.color.upmp_white), -1, AppUtils.getDimension(widget.mContext, R.dimen.upmp_dp_04));
                }
                textView.setBackgroundDrawable(widget.drawable);
                textView.setPadding(30, 10, 30, 10);
                textView.setOnClickListener(new PasteClickListener(widget));
                widget.popupWindow.setContentView(textView);
                widget.popupWindow.setWidth(-2);
                widget.popupWindow.setHeight(-2);
                // Focusable and outside-touchable with a transparent background let a tap outside
                // the popup dismiss it.
                widget.popupWindow.setFocusable(true);
                widget.popupWindow.setTouchable(true);
                widget.popupWindow.setOutsideTouchable(true);
                widget.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            // Anchors the popup below the widget, shifted 20 px down.
            widget.popupWindow.showAsDropDown(widget, 0, 20);
        }
    }

    /**
     * Static access to the private clipboard reader.
     */
    public static String readClipboardText(UPSixDigitCodeWidget widget) {
        return widget.getClipboardString();
    }

    /**
     * Returns null when there is no clipboard service, no primary clip, no text/plain type, or the
     * first item has empty text; only item 0 is read, and the digits are not cut to six.
     */
    private String getClipboardString() {
        String str;
        ClipboardManager clipboardManager = (ClipboardManager) this.mContext.getSystemService("clipboard");
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return null;
        }
        ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClipDescription == null || !primaryClipDescription.hasMimeType("text/plain") || primaryClip == null) {
            return null;
        }
        ClipData.Item itemAt = primaryClip.getItemAt(0);
        if (itemAt == null || TextUtils.isEmpty(itemAt.getText())) {
            return null;
        }
        String charSequence = itemAt.getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            str = "";
        } else {
            // Removes every non-digit; e.g. "Code: 123 456." becomes "123456", and text with no
            // digits gives "".
            String digitsOnly = Pattern.compile("[^0-9]").matcher(charSequence).replaceAll("");
            str = !TextUtils.isEmpty(digitsOnly) ? digitsOnly.trim() : "";
        }
        return str;
    }
}
