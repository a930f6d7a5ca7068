/*
 * Wraps an EditText and a clear button in one RelativeLayout, with lists of listeners that callers
 * fill and that the wrapper's own listeners fan events out to. The clear button sits at the right
 * edge and the edit field fills the space to its left. The clear button is shown only while the
 * field is focused and holds text, and `delEnabled` decides whether it hides as INVISIBLE or GONE
 * otherwise. Listeners are bound to the inner views on attach. On detach, when `needClearListener`
 * is set, the listener lists are emptied and unbound.
 */
package com.unionpay.mobile.pay.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.view.UPUnionSMSView;
import com.unionpay.mobile.pay.view.UPUnionSMSView.SmsTextListener;

import java.util.ArrayList;

public class UPUnionEditText extends RelativeLayout {

    public interface TextChangeListener {

        void onTextChanged(UPUnionEditText editText, CharSequence charSequence, int start, int before, int count);

        void beforeTextChanged(UPUnionEditText editText, CharSequence charSequence, int start, int before, int count);
    }

    public interface ClearListener {

        void onClear();
    }

    /**
     * Relays the inner EditText's text events to the registered `TextChangeListener`s and updates
     * the clear button after each change.
     */
    public class BaseTextWatcher implements TextWatcher {

        /**
         * For each listener this enables the title's right-hand text of the listener's outer view
         * only when that view's SMS widget exists and reports itself full.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // registered text listeners are the SMS view's listeners
            for (TextChangeListener listener : textWatchers) {
                ((SmsTextListener) listener).outer.setTitleRightTextEnabled(UPUnionSMSView.getSmsWidget(((SmsTextListener) listener).outer) != null ? UPUnionSMSView.getSmsWidget(((SmsTextListener) listener).outer).isFull() : false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            for (TextChangeListener listener : textWatchers) {
                ((SmsTextListener) listener).beforeTextChanged(UPUnionEditText.this, s, start,
                        count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            for (TextChangeListener listener : textWatchers) {
                ((SmsTextListener) listener).onTextChanged(UPUnionEditText.this, s, start,
                        before, count);
            }

            // For example, text "12" with `delEnabled` true gives VISIBLE, empty text gives
            // INVISIBLE, and with `delEnabled` false the result is always GONE.
            int state = View.GONE;
            if (s.length() > 0 && delEnabled) {
                state = View.VISIBLE;
            } else if (delEnabled) {
                state = View.INVISIBLE;
            }
            setDelState(state);

        }
    }


    public Context context;
    public EditText editText;
    public ImageView delButton;
    public boolean delEnabled = true;
    public KeyListener keyListener;

    /**
     * Built by the field initializer, which runs before the constructor calls `initView`, so a
     * subclass override of `getBaseTextWatcher` runs before the subclass's own fields are set.
     */
    public BaseTextWatcher baseTextWatcher = getBaseTextWatcher();
    public ArrayList<OnFocusChangeListener> focusChangeListeners = new ArrayList<>();
    public ArrayList<TextChangeListener> textWatchers = new ArrayList<>();
    public ArrayList<OnClickListener> clickListeners = new ArrayList<>();
    public ArrayList<ClearListener> clearListeners = new ArrayList<>();
    public ArrayList<TextView.OnEditorActionListener> editorActionListeners = new ArrayList<>();

    /**
     * When false, `onDetachedFromWindow` keeps every listener list and binding, so the view can be
     * detached and attached again without callers registering their listeners anew.
     */
    public boolean needClearListener = true;

    public UPUnionEditText(Context context) {
        this(context, null, 0);
    }

    public UPUnionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPUnionEditText(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void onFocusStateChanged() {
    }

    public void addTextWatcher(TextChangeListener l) {
        textWatchers.add(l);
    }

    public void bindTextWatcher() {
        // A subclass that returns null from `getBaseTextWatcher` prevents the text watcher from
        // being bound.
        if (getBaseTextWatcher() != null) {
            editText.addTextChangedListener(baseTextWatcher);
        }
    }

    public EditText createEditText() {
        Object view = View.inflate(context, R.layout.upmp_item_union_edittext,
                null);
        return (EditText) view;
    }

    public TextView.OnEditorActionListener editorActionListener = (new TextView.OnEditorActionListener() {


        @Override

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the first registered listener is called and its result is ignored: true is
            // returned as soon as one exists, and false when the list is empty.
            for (TextView.OnEditorActionListener l : editorActionListeners) {

                l.onEditorAction(v, actionId, event);

                return true;

            }

            return false;

        }

    });

    public final void initView() {
        setGravity(Gravity.CENTER_VERTICAL);

        // Lets this layout take its drawable state, such as focused or pressed, from the inner
        // edit field, so a background set on the wrapper follows the field.
        setAddStatesFromChildren(true);

        // The clear button must be added and given an id before the edit field, because the
        // field's LEFT_OF rule refers to that id.
        delButton = new ImageView(context);
        delButton.setId(delButton.hashCode());
        delButton.setImageResource(R.drawable.icon_clear);
        setDelState(View.INVISIBLE);
        delButton.setOnClickListener(delClickListener);
        LayoutParams delLayoutParam = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.upmp_dp_17),
                getResources().getDimensionPixelSize(R.dimen.upmp_dp_17));
        // -1 is RelativeLayout.TRUE, so these rules pin the button to the right edge and centre it
        // vertically.
        delLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        delLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(delButton, delLayoutParam);

        editText = createEditText();
        editText.setHintTextColor(getResources().getColor(
                R.color.upmp_black_ffbfbfbf));
        editText.setId(editText.hashCode());
        editText.setClickable(true);
        editText.setOnClickListener(clickListener);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, delButton.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.setMargins(0, 0, 0, 0);

        addView(editText, layoutParams);

        setPadding(0, 0, 0, 0);

    }

    public void bindFocusListener() {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    public BaseTextWatcher getBaseTextWatcher() {
        return new BaseTextWatcher();
    }

    public String getContent() {
        return getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Makes the field focusable and requests focus. A key listener stored in `keyListener` is put
     * back only when the field has none, and the field is then cleared so the restore happens
     * once. The clear button is hidden here until text changes or focus is reported again.
     */
    public void getFocus() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // enable EditText
        if (keyListener != null && editText.getKeyListener() == null) {
            editText.setKeyListener(keyListener);
            keyListener = null;
        }

        if (delEnabled) {
            setDelState(View.INVISIBLE);
        }

    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    public TextPaint getPaint() {
        return editText.getPaint();
    }

    public Editable getText() {
        return editText.getText();
    }

    public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            for (OnFocusChangeListener listener : focusChangeListeners) {
                listener.onFocusChange(v, hasFocus);
            }

            // Visible only when focused, non-empty and enabled. Otherwise it is INVISIBLE when
            // enabled, so the edit field keeps its width, and GONE when disabled.
            int state = (hasFocus && getText().length() > 0 && delEnabled) ? View.VISIBLE
                    : (delEnabled ? View.INVISIBLE : View.GONE);
            setDelState(state);
            onFocusStateChanged();

            invalidate();
        }
    };

    public OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            for (OnClickListener listener : clickListeners) {
                listener.onClick(v);
            }

        }
    };

    public OnClickListener delClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the text fires the text watcher first, which hides the button through
            // `onTextChanged`, before the clear listeners are told.
            editText.setText("");
            for (ClearListener listener : clearListeners) {
                listener.onClear();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Bindings are made on each attach because a detach with `needClearListener` set removes
        // them.
        bindFocusListener();
        bindTextWatcher();

        editText.setOnEditorActionListener(editorActionListener);
        // Only installs the default click dispatcher when none is set, so a listener given through
        // `setClickListener` survives attachment.
        if (!editText.hasOnClickListeners()) {
            editText.setOnClickListener(clickListener);
        }
        if (!delButton.hasOnClickListeners()) {
            delButton.setOnClickListener(delClickListener);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        if (needClearListener) {
            focusChangeListeners.clear();
            textWatchers.clear();
            clickListeners.clear();
            clearListeners.clear();
            editorActionListeners.clear();
            editText.setOnFocusChangeListener(null);

            if (baseTextWatcher != null)
                editText.removeTextChangedListener(baseTextWatcher);
            editText.setOnClickListener(null);
            editText.setOnEditorActionListener(null);
            delButton.setOnClickListener(null);

            context = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Replaces the field's click listener directly, so listeners in `clickListeners` are no longer
     * called for field clicks.
     */
    public void setClickListener(OnClickListener clickListener) {
        editText.setOnClickListener(clickListener);
    }

    public void setCompoundDrawablePadding(int pad) {
        editText.setCompoundDrawablePadding(pad);
    }

    public void setContentDescription(String Description) {
        if (delButton != null)
            delButton.setContentDescription(Description);
    }

    public void setDelBtnImage(int res) {
        if (delButton != null) {
            delButton.setImageResource(res);
        }
    }

    public void setDelBtnRightMargin(int marginRight) {
        if (delButton == null || !(delButton.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams layoutParams = ((LayoutParams) delButton.getLayoutParams());
        layoutParams.rightMargin = marginRight;
    }

    public void setDelEnable(boolean enabled) {
        delEnabled = enabled;
        // Enabling leaves the button INVISIBLE until the field gets text, and disabling removes it
        // from layout with GONE.
        setDelState(delEnabled == true ? View.INVISIBLE : View.GONE);
    }

    public void setDelState(int visibility) {
        // Any value other than the three visibility constants is ignored and leaves the button
        // unchanged.
        if ((visibility == View.VISIBLE) || (visibility == View.GONE) || (visibility == View.INVISIBLE)) {
            delButton.setVisibility(visibility);
        }
    }

    public void setDelVisible(boolean visibility) {
        setDelState(visibility ? View.VISIBLE : View.GONE);
    }

    public void setEditRightMargin(int marginRight) {
        if (editText == null || !(editText.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams layoutParams = ((LayoutParams) editText.getLayoutParams());
        layoutParams.rightMargin = marginRight;
    }

    public void setEditTextGravity(int val) {
        editText.setGravity(val);
    }

    public void setEditTextTag(Object tag) {
        editText.setTag(tag);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the inner field's enabled state changes and the wrapper
        // itself keeps its own.
        editText.setEnabled(enabled);
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // If this runs before the children exist, `initView` builds them first so the call can be
        // forwarded to the field.
        if (editText == null) {
            initView();
        }
        editText.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        if (editText == null) {
            initView();
        }
        editText.setFocusableInTouchMode(focusableInTouchMode);
    }

    public void setHint(int val) {
        editText.setHint(val);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxEms(int ems) {
        editText.setMaxEms(ems);
    }

    public void setMinLines(int minLines) {
        editText.setMinLines(minLines);
    }

    public void setNeedClearListener(boolean need) {
        this.needClearListener = need;
    }

    public void setSelection(int val) {
        editText.setSelection(val);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
        // Passing false leaves any earlier ellipsize setting in place.
        if (singleLine) {
            editText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setSuperFocusable(boolean focusable) {
        // Sets the wrapper's own focusability, bypassing the override that forwards to the inner
        // field.
        super.setFocusable(focusable);
    }

    public void setSuperFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
    }

    public void setText(int val) {
        editText.setText(val);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextColor(int textColor) {
        editText.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        editText.setTextSize(textSize);
    }

    public void setUPEditTextBg(int val) {
        setBackgroundResource(val);
    }


}
