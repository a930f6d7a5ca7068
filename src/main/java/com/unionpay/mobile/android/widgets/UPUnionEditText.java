/*
 * Composite input field: a RelativeLayout that holds an inflated EditText and a clear button to
 * its right. Listener lists for focus, click, clear, editor-action and text changes are fanned out
 * through dispatcher objects. onAttachedToWindow binds these dispatchers to the EditText. When
 * needClearListener is set, onDetachedFromWindow strips them and empties the lists. Focus changes
 * and text changes both recompute the clear button's visibility from the text length and
 * delEnabled, and most text, hint and style setters forward to the inner EditText.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.view.UPUnionSMSView;
import com.unionpay.mobile.android.view.UPUnionSMSView.SmsTextListener;
import com.unionpay.uppay.R;

import java.util.ArrayList;

public class UPUnionEditText extends RelativeLayout
{
  public Context context;
  public EditText editText;
  public ImageView delButton;
  /**
   * When false, the clear button is kept GONE instead of INVISIBLE, and neither focus nor text
   * changes show it.
   */
  public boolean delEnabled = true;
  /**
   * Key listener stashed for getFocus, which installs it on an EditText that has none. It is
   * cleared after that one use.
   */
  public KeyListener keyListener;
  /**
   * Created during field initialization through the overridable getBaseTextWatcher, so it exists
   * before initView runs. It is attached to the EditText only in onAttachedToWindow.
   */
  public UPUnionEditText.BaseTextWatcher textWatcher = getBaseTextWatcher();
  public ArrayList<View.OnFocusChangeListener> focusListeners = new ArrayList();
  public ArrayList<UPUnionEditText.TextChangeListener> textChangeListeners = new ArrayList();
  public ArrayList<View.OnClickListener> clickListeners = new ArrayList();
  public ArrayList<UPUnionEditText.ClearListener> clearListeners = new ArrayList();
  public ArrayList<TextView.OnEditorActionListener> editorActionListeners = new ArrayList();
  /**
   * Decides whether detaching from the window drops every registered listener and the context. Set
   * it to false to keep them across a detach and reattach.
   */
  public boolean needClearListener = true;
  /**
   * Set on the EditText in onAttachedToWindow. It returns false when no editor-action listener is
   * registered.
   */
  public TextView.OnEditorActionListener editorActionDispatcher = new TextView.OnEditorActionListener()
  {
    @Override
    public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
    {
      for (TextView.OnEditorActionListener action : editorActionListeners) {
        action.onEditorAction(paramTextView, paramInt, paramKeyEvent);
        return true;
      }
      return false;
    }
  };
  public View.OnFocusChangeListener focusChangeDispatcher = new View.OnFocusChangeListener()
  {
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
      for (View.OnFocusChangeListener listener : focusListeners) {
        listener.onFocusChange(view, hasFocus);
      }
      // Example: gaining focus with text "12" and delEnabled true gives VISIBLE, and losing focus
      // with the same text gives INVISIBLE. With delEnabled false the button is GONE whatever the
      // focus or text.
      int state = (hasFocus && UPUnionEditText.this.getText().length() > 0 && delEnabled) ? View.VISIBLE :
              (delEnabled ? View.INVISIBLE : View.GONE);
      UPUnionEditText.this.setDelState(state);
      // onFocusStateChanged is an empty hook that subclasses may override. It runs after the
      // listeners and after the button update.
      UPUnionEditText.this.onFocusStateChanged();
      UPUnionEditText.this.invalidate();
    }
  };
  public View.OnClickListener clickDispatcher = new View.OnClickListener()
  {
    @Override
    public void onClick(View view) {
      for (View.OnClickListener onClickListener : clickListeners) {
        onClickListener.onClick(view);
      }
    }
  };
  public View.OnClickListener clearClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view) {
      // While the text watcher is attached, clearing first makes it hide the button before the
      // clear listeners run, and those listeners then see an empty field.
      UPUnionEditText.this.editText.setText("");
      for (UPUnionEditText.ClearListener listener : clearListeners) {
        listener.onClear();
      }
    }
  };

  public UPUnionEditText(Context paramContext) {
    this(paramContext, null, 0);
  }

  public UPUnionEditText(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public UPUnionEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  public void onFocusStateChanged()
  {
  }

  public void addTextChangeListener(UPUnionEditText.TextChangeListener paramTextChangeListener)
  {
    this.textChangeListeners.add(paramTextChangeListener);
  }

  public void bindFocusListener()
  {
    this.editText.setOnFocusChangeListener(this.focusChangeDispatcher);
  }

  public void bindTextWatcher()
  {
    // getBaseTextWatcher returns a new object here, so the check passes. The field built at
    // construction is the one that is added, which keeps removeTextChangedListener in
    // onDetachedFromWindow matching it.
    if (getBaseTextWatcher() != null)
      this.editText.addTextChangedListener(this.textWatcher);
  }

  public EditText createEditText()
  {
    // Inflates with the stored context, which onDetachedFromWindow can set to null. The layout's
    // root must be an EditText or the cast fails.
    return (EditText)View.inflate(context, R.layout.upmp_item_union_edittext, null);
  }

  public BaseTextWatcher getBaseTextWatcher()
  {
    return new BaseTextWatcher();
  }

  public String getContent()
  {
    // Leading and trailing whitespace is removed, so input of only spaces yields an empty string.
    return getText().toString().trim();
  }

  public EditText getEditText()
  {
    return this.editText;
  }

  public void getFocus()
  {
    this.editText.setFocusable(true);
    this.editText.setFocusableInTouchMode(true);
    this.editText.requestFocus();

    // The stashed key listener is installed only when the EditText has none. It is then dropped so
    // a later call cannot install it again.
    if ((this.keyListener != null) && (this.editText.getKeyListener() == null)) {
      this.editText.setKeyListener(this.keyListener);
      this.keyListener = null;
    }
    // 4 is View.INVISIBLE, so focusing through this method hides the clear button even when text
    // is present, until the next text change.
    if (this.delEnabled)
      setDelState(4);
  }

  public CharSequence getHint()
  {
    return this.editText.getHint();
  }

  public TextPaint getPaint()
  {
    return this.editText.getPaint();
  }

  public Editable getText()
  {
    return this.editText.getText();
  }

  public final void initView()
  {
    // 16 is Gravity.CENTER_VERTICAL. setAddStatesFromChildren makes this layout's drawable state,
    // such as focused, follow the EditText.
    setGravity(16);
    setAddStatesFromChildren(true);
    this.delButton = new ImageView(this.context);
    // The button is added first and given an id from its hash code, so the EditText can be placed
    // LEFT_OF it.
    this.delButton.setId(this.delButton.hashCode());
    this.delButton.setImageResource(R.drawable.icon_clear);

    setDelState(4);
    this.delButton.setOnClickListener(this.clearClickListener);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.upmp_dp_17), getResources().getDimensionPixelSize(R.dimen.upmp_dp_17));
    // 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, with -1 meaning true. The result is a
    // 17dp square pinned to the right edge and centered vertically.
    localLayoutParams1.addRule(11, -1);
    localLayoutParams1.addRule(15, -1);
    addView(this.delButton, localLayoutParams1);
    this.editText = createEditText();
    this.editText.setHintTextColor(getResources().getColor(R.color.upmp_black_ffbfbfbf));
    this.editText.setId(this.editText.hashCode());
    this.editText.setClickable(true);
    this.editText.setOnClickListener(this.clickDispatcher);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and rule 0 is LEFT_OF, so the field fills the
    // width to the left of the clear button.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams2.addRule(0, this.delButton.getId());
    localLayoutParams2.addRule(15, -1);
    localLayoutParams2.setMargins(0, 0, 0, 0);
    addView(this.editText, localLayoutParams2);
    setPadding(0, 0, 0, 0);
  }

  /**
   * Reattaching restores focus, text, editor-action and click wiring after onDetachedFromWindow
   * unbinds them.
   */
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    bindFocusListener();
    bindTextWatcher();
    this.editText.setOnEditorActionListener(this.editorActionDispatcher);
    // Click listeners are restored only when none is set. After a clearing detach the dispatchers
    // come back. With needClearListener false, any existing listener stays, including one from
    // setClickListener.
    if (!this.editText.hasOnClickListeners())
      this.editText.setOnClickListener(this.clickDispatcher);
    if (!this.delButton.hasOnClickListeners())
      this.delButton.setOnClickListener(this.clearClickListener);
  }

  @Override
  public void onDetachedFromWindow()
  {
    // The lists are emptied, so after reattaching, onAttachedToWindow rebinds the dispatchers but
    // callers must register their listeners again. The context is also dropped, so createEditText
    // and initView must not run afterwards.
    if (this.needClearListener)
    {
      this.focusListeners.clear();
      this.textChangeListeners.clear();
      this.clickListeners.clear();
      this.clearListeners.clear();
      this.editorActionListeners.clear();
      this.editText.setOnFocusChangeListener(null);
      if (this.textWatcher != null)
        this.editText.removeTextChangedListener(this.textWatcher);
      this.editText.setOnClickListener(null);
      this.editText.setOnEditorActionListener(null);
      this.delButton.setOnClickListener(null);
      this.context = null;
    }
    super.onDetachedFromWindow();
  }

  public void setClickListener(View.OnClickListener paramOnClickListener)
  {
    // Replaces clickDispatcher on the EditText, so listeners in clickListeners are no longer
    // called.
    this.editText.setOnClickListener(paramOnClickListener);
  }

  public void setCompoundDrawablePadding(int paramInt)
  {
    this.editText.setCompoundDrawablePadding(paramInt);
  }

  public void setContentDescription(String paramString)
  {
    if (this.delButton != null)
      this.delButton.setContentDescription(paramString);
  }

  public void setDelBtnImage(int paramInt)
  {
    if (this.delButton != null)
      this.delButton.setImageResource(paramInt);
  }

  public void setDelBtnRightMargin(int paramInt)
  {
    if ((this.delButton != null) && ((this.delButton.getLayoutParams() instanceof RelativeLayout.LayoutParams)))
      ((RelativeLayout.LayoutParams)this.delButton.getLayoutParams()).rightMargin = paramInt;
  }

  public void setDelEnable(boolean paramBoolean)
  {
    this.delEnabled = paramBoolean;
    // 4 is INVISIBLE and 8 is GONE. Disabling collapses the button's space, while enabling leaves
    // it hidden until focus or text shows it.
    setDelState(this.delEnabled ? 4 : 8);
  }

  public void setDelState(int paramInt)
  {
    // Only VISIBLE (0), GONE (8) and INVISIBLE (4) are applied, and any other value is ignored.
    if ((paramInt == 0) || (paramInt == 8) || (paramInt == 4))
      this.delButton.setVisibility(paramInt);
  }

  public void setDelVisible(boolean paramBoolean)
  {
    setDelState(paramBoolean ? 0 : 8);
  }

  public void setEditRightMargin(int paramInt)
  {
    if ((this.editText != null) && ((this.editText.getLayoutParams() instanceof RelativeLayout.LayoutParams)))
      ((RelativeLayout.LayoutParams)this.editText.getLayoutParams()).rightMargin = paramInt;
  }

  public void setEditTextGravity(int paramInt)
  {
    this.editText.setGravity(paramInt);
  }

  public void setEditTextTag(Object paramObject)
  {
    this.editText.setTag(paramObject);
  }

  @Override
  public void setEnabled(boolean paramBoolean)
  {
    // Only the inner EditText is enabled or disabled, and this container's own enabled state stays
    // as it was.
    this.editText.setEnabled(paramBoolean);
  }

  public void setError(CharSequence paramCharSequence)
  {
    this.editText.setError(paramCharSequence);
  }

  public void setFilters(InputFilter[] paramArrayOfInputFilter)
  {
    this.editText.setFilters(paramArrayOfInputFilter);
  }

  @Override
  public void setFocusable(boolean paramBoolean)
  {
    // Builds the children on demand when this is called before editText exists.
    if (this.editText == null)
      initView();
    this.editText.setFocusable(paramBoolean);
  }

  @Override
  public void setFocusableInTouchMode(boolean paramBoolean)
  {
    if (this.editText == null)
      initView();
    this.editText.setFocusableInTouchMode(paramBoolean);
  }

  public void setHint(int paramInt)
  {
    this.editText.setHint(paramInt);
  }

  public void setHint(CharSequence paramCharSequence)
  {
    this.editText.setHint(paramCharSequence);
  }

  public void setHintColor(int paramInt)
  {
    this.editText.setHintTextColor(paramInt);
  }

  public void setInputType(int paramInt)
  {
    this.editText.setInputType(paramInt);
  }

  public void setMaxEms(int paramInt)
  {
    this.editText.setMaxEms(paramInt);
  }

  public void setMinLines(int paramInt)
  {
    this.editText.setMinLines(paramInt);
  }

  public void setNeedClearListener(boolean paramBoolean)
  {
    this.needClearListener = paramBoolean;
  }

  public void setSelection(int paramInt)
  {
    this.editText.setSelection(paramInt);
  }

  public void setSingleLine(boolean paramBoolean)
  {
    this.editText.setSingleLine(paramBoolean);
    // A single-line field ellipsizes overflowing text at the end. Turning single line off leaves
    // any earlier ellipsize setting in place.
    if (paramBoolean)
      this.editText.setEllipsize(TextUtils.TruncateAt.END);
  }

  public void setSuperFocusable(boolean paramBoolean)
  {
    // Changes the focusability of this container itself, since the overridden setFocusable only
    // affects the EditText.
    super.setFocusable(paramBoolean);
  }

  public void setSuperFocusableInTouchMode(boolean paramBoolean)
  {
    super.setFocusableInTouchMode(paramBoolean);
  }

  public void setText(int paramInt)
  {
    this.editText.setText(paramInt);
  }

  public void setText(CharSequence paramCharSequence)
  {
    this.editText.setText(paramCharSequence);
  }

  public void setTextColor(int paramInt)
  {
    this.editText.setTextColor(paramInt);
  }

  public void setTextSize(float paramFloat)
  {
    this.editText.setTextSize(paramFloat);
  }

  public void setUPEditTextBg(int paramInt) {
    setBackgroundResource(paramInt);
  }

  /**
   * Called after the clear button has emptied the field.
   */
  public static abstract interface ClearListener {
    public abstract void onClear();
  }

  /**
   * Every listener in textChangeListeners must be an SmsTextListener, because each callback casts
   * it. Any other implementation causes a ClassCastException.
   */
  public class BaseTextWatcher
          implements TextWatcher
  {
    @Override
    public void afterTextChanged(Editable editable) {
      // enable the owning SMS view's title action once its SMS widget reports valid input
      for (UPUnionEditText.TextChangeListener listener : textChangeListeners) {
        // owner is dereferenced without a check, so every SmsTextListener registered here needs an
        // owner set.
        UPUnionSMSView unionSMSView = ((SmsTextListener)listener).owner;
        unionSMSView.setTitleRightTextEnabled(UPUnionSMSView.getSmsWidget(unionSMSView) != null && UPUnionSMSView.getSmsWidget(unionSMSView).isValid());
      }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3) {
      for (UPUnionEditText.TextChangeListener textChangeListener : textChangeListeners) {
        SmsTextListener smsTextListener = (SmsTextListener)textChangeListener;
        smsTextListener.beforeChange(UPUnionEditText.this, charSequence, paramInt1, paramInt2, paramInt3);
      }
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
      for (UPUnionEditText.TextChangeListener textChangeListener : textChangeListeners) {
        SmsTextListener smsTextListener = (SmsTextListener)textChangeListener;
        smsTextListener.onChange(UPUnionEditText.this, paramCharSequence, paramInt1, paramInt2, paramInt3);
      }
      // Same rule as on focus change, but without the focus check. Typing into an empty field
      // shows the button, and deleting the last character hides it.
      int state = (paramCharSequence.length() > 0 && delEnabled) ? View.VISIBLE :
              (delEnabled ? View.INVISIBLE : View.GONE);
      UPUnionEditText.this.setDelState(state);
    }
  }

  /**
   * Marker type with no methods; BaseTextWatcher treats its instances as SmsTextListener.
   */
  public static abstract interface TextChangeListener
  {
  }
}
