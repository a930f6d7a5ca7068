/*
 * Builds a numeric PIN keyboard: a vertical container with a title bar (text, optional icon,
 * optional right-side confirm image) above a grid whose keys KeyAdapter creates. Each key tap
 * plays a click and may vibrate. Digits go to recordKeyPress, which passes each digit under the
 * key keyboardTag plus keyboardType to IJniInterface and counts it. Delete goes to undoKeyPress,
 * and the done key goes to the hosting KeyboardActivity's dismissKeyboard. Most drawable and size
 * setters only store values that getView reads, so they show once notifyShow makes the adapter
 * rebuild its keys. setPanInfo sets the key string and length limit that input depends on, so it
 * belongs before typing starts.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.data.Constant;
import com.unionpay.tsmservice.mi.utils.AppResources;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

import java.util.ArrayList;
import java.util.List;

public class UPSaftyKeyboardView extends LinearLayout {
  /**
   * Key order is 1 to 9 then 0, so grid positions 0 to 8 show 1 to 9 and position 10, the bottom
   * middle, reads index 9 to show 0.
   */
  private static List<Integer> digits;

  static {
    int i;
    digits = new ArrayList<Integer>(10);
    for (i = 1; i < 10; i++) {
      digits.add(i);
    }
    digits.add(0);
  }

  Context context = null;

  /**
   * Handles every key: the view id that getView assigned decides whether the tap is done, delete
   * or a digit.
   */
  final View.OnClickListener keyClickListener = new View.OnClickListener() {
    public final void onClick(View view) {
      int id = view.getId();
      if (UPSaftyKeyboardView.this.audioManager != null) {
        // The click plays whenever an AudioManager was obtained, regardless of
        // keyboardAudioEnabled.
        UPSaftyKeyboardView.this.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
      }
      if (UPSaftyKeyboardView.this.vibrateEnabled) {
        UPSaftyKeyboardView.this.vibrator.vibrate(30);
      }

      KeyEventCallback keyboardCallback = null;
      // The done id is checked first; the switch sends the delete id to undoKeyPress and treats
      // any other id as a digit.
      if (id != Constant.CONFIRM_BUTTON_ITEM_ID) {
        switch (id) {
          default:
            // number keys carry their digit as view id
            recordKeyPress(id);
            keyboardCallback = UPSaftyKeyboardView.this.keyboardCallback;
            // The digit is already recorded before this check, so it counts even when no callback
            // is set.
            if (keyboardCallback == null)
              return;
            // inject(0) is sent even when recordKeyPress ignored the digit because maxPinLength
            // was reached.
            keyboardCallback.inject(0);
            break;
          case Constant.DELETE_BUTTON_ITEM_ID:
            // At a count of zero nothing is undone, but inject(1) is still sent.
            undoKeyPress();
            keyboardCallback = UPSaftyKeyboardView.this.keyboardCallback;
            if (keyboardCallback != null) {
              keyboardCallback.inject(1);
            }
            break;
        }
      } else {
        // The done key closes the keyboard only when the context is a KeyboardActivity.
        UPSaftyKeyboardView.this.dismissKeyboardActivity();
      }
    }
  };

  private GrapeGridview grid = null;
  private int numberKeyColor = Color.BLACK;
  /**
   * Text size in raw pixels, used by createTextView.
   */
  private int numberKeySize = 40;

  private class GrapeGridview extends GridView {
    private GrapeGridview(Context context) {
      super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
      // Moves are swallowed so dragging cannot scroll the grid. Down and up still reach the keys,
      // so clicks keep working.
      return event.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(event);
    }
  }

  /**
   * Builds a new key view on every getView call, ignoring the recycled view it is passed, so each
   * rebuild picks up current settings. Keys become ImageButtons when matching drawables are set,
   * otherwise TextViews.
   */
  private class KeyAdapter extends BaseAdapter {
    private ImageButton createImageButton() {
      ImageButton imageButton = new ImageButton(UPSaftyKeyboardView.this.context);
      imageButton.setScaleType(ScaleType.CENTER);
      imageButton.setLayoutParams(new AbsListView.LayoutParams(
          UPSaftyKeyboardView.this.keyWidth, UPSaftyKeyboardView.this.keyHeight));
      // Turns off the view's own framework click sound unless keyboard audio is enabled.
      if (!UPSaftyKeyboardView.this.keyboardAudioEnabled) {
        imageButton.setSoundEffectsEnabled(false);
      }
      return imageButton;
    }

    /**
     * Each key gets its own copy of the background through newDrawable, so keys do not share one
     * Drawable object's bounds and state.
     */
    private void applyNumberKeyText(int digit, TextView textView) {
      textView.setText(String.valueOf(digit));
      Drawable drawable;
      if (UPSaftyKeyboardView.this.numberKeyBackground == null) {
        drawable = new ColorDrawable(Color.WHITE);
      } else {
        drawable = UPSaftyKeyboardView.this.numberKeyBackground.getConstantState().newDrawable();
      }
      textView.setBackgroundDrawable(drawable);
    }

    /**
     * With a pressed drawable, the normal drawable becomes the foreground image over a copy of the
     * pressed one; without it, the normal drawable itself becomes the background.
     */
    private void applyDoneKeyDrawables(ImageButton imageButton) {
      if (UPSaftyKeyboardView.this.doneKeyPressedDrawable != null) {
        imageButton.setImageDrawable(UPSaftyKeyboardView.this.doneKeyDrawable);
        imageButton.setBackgroundDrawable(UPSaftyKeyboardView.this.doneKeyPressedDrawable.getConstantState().newDrawable());
        return;
      }
      imageButton.setBackgroundDrawable(UPSaftyKeyboardView.this.doneKeyDrawable);
    }

    private void applyKeyBackground(TextView textView) {
      textView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The selector array is indexed by digit value, so key 0 reads entry 0 and the array needs ten
     * entries. With a number-key background, the selector image sits over a copy of that
     * background; without one, a copy of the selector entry becomes the background, and a null
     * entry leaves the button blank.
     */
    private void applyNumberKeyDrawables(ImageButton imageButton, int digit) {
      Drawable drawable;
      if (UPSaftyKeyboardView.this.numberKeyBackground != null) {
        if (UPSaftyKeyboardView.this.numberKeyDrawableSelector[digit] != null) {
          imageButton.setImageDrawable(UPSaftyKeyboardView.this.numberKeyDrawableSelector[digit].getConstantState().newDrawable());
        }
        drawable = UPSaftyKeyboardView.this.numberKeyBackground;
      } else {
        if (UPSaftyKeyboardView.this.numberKeyDrawableSelector[digit] == null)
          return;
        drawable = UPSaftyKeyboardView.this.numberKeyDrawableSelector[digit];
      }
      imageButton.setBackgroundDrawable(drawable.getConstantState().newDrawable());
    }

    private TextView createTextView() {
      TextView textView = new TextView(UPSaftyKeyboardView.this.context);
      textView.setTextColor(UPSaftyKeyboardView.this.numberKeyColor);
      // numberKeySize is in raw pixels.
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UPSaftyKeyboardView.this.numberKeySize);
      textView.setGravity(Gravity.CENTER);
      textView.setLayoutParams(new AbsListView.LayoutParams(
          UPSaftyKeyboardView.this.keyWidth, UPSaftyKeyboardView.this.keyHeight));
      if (!UPSaftyKeyboardView.this.keyboardAudioEnabled) {
        textView.setSoundEffectsEnabled(false);
      }
      return textView;
    }

    private void applyDeleteKeyDrawables(ImageButton imageButton) {
      if (UPSaftyKeyboardView.this.deleteKeyPressedDrawable != null) {
        imageButton.setImageDrawable(UPSaftyKeyboardView.this.deleteKeyDrawable);
        imageButton.setBackgroundDrawable(UPSaftyKeyboardView.this.deleteKeyPressedDrawable.getConstantState().newDrawable());
        return;
      }
      imageButton.setBackgroundDrawable(UPSaftyKeyboardView.this.deleteKeyDrawable);
    }

    /**
     * getItem and getItemId map only positions 0 to 11; a higher position would index past the
     * ten-entry digits list.
     */
    public int getCount() {
      return Constant.BOARD_BUTTON_COUNT;
    }

    /**
     * Positions 9 and 11 are the bottom corners. With doneKeyRightMode false, OK is bottom-left
     * and Del bottom-right; true swaps them. Any other position p below 10 reads digits[p], so
     * position 4 shows 5.
     */
    public Object getItem(int position) {
      if (position == 9)
        return UPSaftyKeyboardView.this.doneKeyRightMode ? "Del" : "OK";
      if (position == 11)
        return UPSaftyKeyboardView.this.doneKeyRightMode ? "OK" : "Del";
      if (position == 10)
        return String.valueOf(UPSaftyKeyboardView.digits.get(position - 1));
      return String.valueOf(UPSaftyKeyboardView.digits.get(position));
    }

    // 10 is the done key, 20 the delete key, otherwise the digit itself
    public long getItemId(int position) {
      if (position == 9)
        return UPSaftyKeyboardView.this.doneKeyRightMode ? Constant.DELETE_BUTTON_ITEM_ID : Constant.CONFIRM_BUTTON_ITEM_ID;
      if (position == 11)
        return UPSaftyKeyboardView.this.doneKeyRightMode ? Constant.CONFIRM_BUTTON_ITEM_ID : Constant.DELETE_BUTTON_ITEM_ID;
      // Position 10 reads index 9, the 0 at the end of digits.
      if (position == 10)
        return UPSaftyKeyboardView.digits.get(position - 1).intValue();
      return UPSaftyKeyboardView.digits.get(position).intValue();
    }

    public View getView(int position, View keyView, ViewGroup parent) {
      // Recomputed on every call so that size, padding and spacing setters used after construction
      // still apply. Two horizontal gaps are subtracted before dividing by the column count.
      // Example: width 1080, spacing 10, no container padding and grid padding 10 on each side
      // leave 1040 to divide.
      UPSaftyKeyboardView.this.keyWidth = (UPSaftyKeyboardView.this.keyboardWidth - UPSaftyKeyboardView.this.horizontalSpacing * 2 - UPSaftyKeyboardView.this.paddingLeft - UPSaftyKeyboardView.this.paddingRight - UPSaftyKeyboardView.this.gridPaddingLeft - UPSaftyKeyboardView.this.gridPaddingRight) / Constant.COLUMNSOFKEYBOARD;
      // Four rows with three gaps between them. With the defaults on a 1920 px-high screen: (713 -
      // 120 - 5 - 10 - 30) / 4 = 137, matching the initial key height.
      UPSaftyKeyboardView.this.keyHeight = (UPSaftyKeyboardView.this.keyboardHeight - UPSaftyKeyboardView.this.titleHeight - UPSaftyKeyboardView.this.paddingTop - UPSaftyKeyboardView.this.paddingBottom - UPSaftyKeyboardView.this.gridPaddingTop - UPSaftyKeyboardView.this.gridPaddingBottom - UPSaftyKeyboardView.this.verticalSpacing * 3) / 4;
      long itemId = getItemId(position);
      Object label = (String)getItem(position);
      if (Constant.CONFIRM_BUTTON_ITEM_ID == itemId) {
        if (UPSaftyKeyboardView.this.doneKeyDrawable != null) {
          keyView = createImageButton();
          applyDoneKeyDrawables((ImageButton) keyView);
          // A disabled done key is returned without an id or click listener, so taps never reach
          // keyClickListener.
          if (!UPSaftyKeyboardView.this.doneKeyEnabled) {
            keyView.setEnabled(false);
            return keyView;
          }

          ((ImageButton) keyView).setId((int) getItemId(position));
          keyView.setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.user_retract_keyboard_button));
          keyView.setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
          return keyView;
        }
        // Without a done drawable, the done key is a white text key labelled by getItem.
        keyView = createTextView();
        applyKeyBackground((TextView) keyView);
        if (!UPSaftyKeyboardView.this.doneKeyEnabled) {
          keyView.setEnabled(false);
          return keyView;
        }

        ((TextView) keyView).setText((CharSequence) label);
        keyView.setId((int) getItemId(position));
        keyView.setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.user_retract_keyboard_button));
        keyView.setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
        return keyView;
      }
      if (Constant.DELETE_BUTTON_ITEM_ID == itemId) {
        if (UPSaftyKeyboardView.this.deleteKeyDrawable != null) {
          keyView = createImageButton();
          applyDeleteKeyDrawables((ImageButton) keyView);
          keyView.setId((int) getItemId(position));
          keyView.setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.user_delete_button));
          keyView.setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
          return keyView;
        }
        keyView = createTextView();
        ((TextView) keyView).setText((CharSequence) label);
        applyKeyBackground((TextView) keyView);
        keyView.setId((int) getItemId(position));
        keyView.setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.user_delete_button));
        keyView.setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
        return keyView;
      }
      // A non-null selector array makes every digit key an ImageButton, even if some entries are
      // null.
      if (UPSaftyKeyboardView.this.numberKeyDrawableSelector != null) {
        keyView = createImageButton();
        applyNumberKeyDrawables((ImageButton) keyView, (int) itemId);
        keyView.setId((int) getItemId(position));
        keyView.setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.number));
        keyView.setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
        return keyView;
      }
      // Fallback: a plain text key showing the digit on the number-key background or on white.
      keyView = createTextView();
      applyNumberKeyText((int) itemId, (TextView) keyView);
      ((TextView) keyView).setId((int) getItemId(position));
      ((TextView) keyView).setContentDescription(UPSaftyKeyboardView.this.context.getString(R.string.number));
      ((TextView) keyView).setOnClickListener(UPSaftyKeyboardView.this.keyClickListener);
      return (TextView) keyView;
    }
  }

  private RelativeLayout titleLayout;

  private TextView titleView;

  private ImageView titleConfirmView;

  private Drawable keyboardBackground;

  private Drawable titleDrawable;

  private Drawable numberKeyBackground;

  private Drawable doneKeyDrawable;

  private Drawable doneKeyPressedDrawable;

  private Drawable deleteKeyDrawable;

  private Drawable deleteKeyPressedDrawable;

  private Drawable[] numberKeyDrawableSelector;

  private KeyAdapter adapter;

  private AudioManager audioManager;

  private boolean doneKeyEnabled = true;

  private boolean doneKeyRightMode = false;

  /**
   * Set through setEnableConfirmDismiss.
   */
  boolean enableConfirmDismiss = true;

  /**
   * Set at the end of initDefaults; setKeyboardAudio enables audio only once this is true.
   */
  private boolean initialized = false;

  private boolean keyboardAudioEnabled = false;

  /**
   * Remote callback told about show, hide and outside touches; its RemoteExceptions are printed
   * and dropped.
   */
  OnSafetyKeyboardCallback onSafetyKeyboardCallback;

  private int titleConfirmHeight;

  private int titleConfirmWidth;

  /**
   * 键盘的高度
   */
  private int keyboardHeight;

  /**
   * 键盘的宽度
   */
  private int keyboardWidth;

  private int confirmBtnOutPaddingRight;

  KeyEventCallback keyboardCallback;

  Bundle pinRequestData;

  /**
   * Number of digits recorded so far, kept between 0 and maxPinLength by recordKeyPress and
   * undoKeyPress; setPanInfo seeds it from KeyboardResourceCache.
   */
  int pinRequestCount = 0;

  /**
   * Joined with keyboardType to form the key string for IJniInterface and KeyboardResourceCache;
   * tag "A" with type 2 gives "A2".
   */
  String keyboardTag;

  int keyboardType;

  boolean vibrateEnabled = false;

  Vibrator vibrator;

  private LinearLayout container;

  /**
   * Digit limit, which setPanInfo changes by keyboard type.
   */
  private int maxPinLength = 6;
  /**
   * 行间距
   */
  private int verticalSpacing;
  /**
   * 列间距
   */
  private int horizontalSpacing;
  /**
   * keyboard 的padding left
   */
  private int paddingLeft;
  /**
   * keyboard 的padding Top
   */
  private int paddingTop;
  /**
   * keyboard 的padding right
   */
  private int paddingRight;
  /**
   * keyboard 的padding bottom
   */
  private int paddingBottom;
  /**
   * grid 离左边的间距
   */
  private int gridPaddingLeft;
  /**
   * grid 离顶边的间距
   */
  private int gridPaddingTop;
  /**
   * grid 离右边的间距
   */
  private int gridPaddingRight;
  /**
   * grid 离底部的间距
   */
  private int gridPaddingBottom;
  /**
   * 键盘每一个键的宽度
   */
  private int keyWidth;
  /**
   * 键盘每一个键的高度
   */
  private int keyHeight;

  /**
   * Subtracted from the keyboard height when sizing keys; zero once the title is removed.
   */
  private int titleHeight;

  String mPan;


  /**
   * context is assigned before initDefaults because screen metrics and system services read it,
   * and initDefaults runs before buildLayout because the layout reads its spacing, padding and
   * adapter.
   */
  public UPSaftyKeyboardView(Context context) {
    super(context);
    this.context = context;
    initDefaults();
    buildLayout(context);
  }

  public void dismissKeyboardActivity() {
    if (context instanceof KeyboardActivity) {
      ((KeyboardActivity) context).dismissKeyboard();
    }
  }

  /**
   * Sends onHide to the remote callback, if one is set.
   */
  public void notifyHide() {
    if (onSafetyKeyboardCallback != null) {
      try {
        onSafetyKeyboardCallback.onHide();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * TouchListener calls this with raw screen coordinates; a RemoteException is printed and
   * ignored.
   */
  public void notifyOutsideTouch(float x, float y)
  {
    if (this.onSafetyKeyboardCallback != null)
      try
      {
        this.onSafetyKeyboardCallback.onOutsideTouch(x, y);
        return;
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
        return;
      }
  }

  /**
   * Digits beyond the limit are dropped silently: with maxPinLength 3 and a count of 3, the call
   * returns without recording.
   */
  private void recordKeyPress(int digit) {
    if (pinRequestCount == maxPinLength) {
      return;
    }
    IJniInterface.aPD(keyboardTag + keyboardType, Integer.toString(digit));
    pinRequestCount++;
  }

  /**
   * Does nothing at zero, so the count never goes negative.
   */
  final void undoKeyPress() {
    if (pinRequestCount > 0) {
      IJniInterface.dOPD(keyboardTag + keyboardType);
      pinRequestCount--;
    }
  }

  /**
   * A null background is ignored and the current background stays.
   */
  public void setKeyboardBackground(Drawable keyboardBackground) {
    if (keyboardBackground != null) {
      this.keyboardBackground = keyboardBackground;
      container.setBackgroundDrawable(this.keyboardBackground);
    }
  }

  public void setTitleBackground(Drawable background) {
    if (background != null) {
      this.titleLayout.setBackgroundDrawable(background);
    }
  }

  public void setTitleText(String titleText) {
    if (!TextUtils.isEmpty(titleText)) {
      titleView.setText(titleText);
    }
  }

  /**
   * The drawable is kept so that setTitleDrawableBounds can resize it later; the icon gets a
   * default 10 px gap.
   */
  public void setTitleDrawable(Drawable titleDrawable) {
    if (titleDrawable != null) {
      this.titleDrawable = titleDrawable;
      titleView.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, null, null, null);
      titleView.setCompoundDrawablePadding(10);
    }
  }

  public void setTitleColor(int titleColor) {
    titleView.setTextColor(titleColor);
  }

  /**
   * Size in pixels; zero or negative values are ignored.
   */
  public void setTitleSize(int titleSize) {
    if (titleSize > 0) {
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) titleSize);
    }
  }

  /**
   * A null family name gives the default family in the given Typeface style.
   */
  public void setTitleFont(int titleFont) {
    Typeface typeface = Typeface.create((String) null, titleFont);
    titleView.setTypeface(typeface);
  }

  /**
   * Zero or negative removes the title from the container and zeroes titleHeight, so the keys
   * grow; a later positive value sets layout params but does not add the title back.
   */
  public void setTitleHeight(int titleHeight) {
    if (titleHeight <= 0) {
      this.titleHeight = 0;
      this.container.removeView(this.titleLayout);
      return;
    }
    this.titleHeight = titleHeight;
    LinearLayout.LayoutParams titleLayParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, titleHeight);
    this.titleLayout.setLayoutParams(titleLayParams);
  }

  /**
   * A negative value keeps the previous padding, which is still applied again.
   */
  public void setConfirmBtnOutPaddingRight(int confirmBtnOutPaddingRight) {
    if (confirmBtnOutPaddingRight >= 0)
      this.confirmBtnOutPaddingRight = confirmBtnOutPaddingRight;
    titleLayout.setPadding(0, 0, this.confirmBtnOutPaddingRight, 0);
  }

  public int getKeyboardHeight() {
    return keyboardHeight;
  }

  /**
   * Non-positive values keep the previous size. These values feed the key size formula, and
   * KeyboardLayoutListener reads the height through getKeyboardHeight.
   */
  public void setContainerSize(int width, int height) {
    if (width > 0) {
      keyboardWidth = width;
    }
    if (height > 0) {
      keyboardHeight = height;
    }
    LayoutParams keyboardLayoutParams = new LayoutParams(keyboardWidth, keyboardHeight);
    container.setLayoutParams(keyboardLayoutParams);
  }

  public int getKeyboardWidth() {
    return keyboardWidth;
  }

  /**
   * Negative values keep the previous padding; these paddings are also subtracted when keys are
   * sized.
   */
  public void setContainerPadding(int left, int top, int right, int bottom) {
    if (left >= 0) {
      paddingLeft = left;
    }
    if (top >= 0) {
      paddingTop = top;
    }
    if (right >= 0) {
      paddingRight = right;
    }
    if (bottom >= 0) {
      paddingBottom = bottom;
    }
    container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  /**
   * Updates both the grid and the fields that the key size formula reads; negative values are
   * ignored.
   */
  public void setGridSpacing(int rowSpacing, int columnSpacing) {
    if (rowSpacing >= 0) {
      verticalSpacing = rowSpacing;
      grid.setVerticalSpacing(rowSpacing);
    }
    if (columnSpacing >= 0) {
      horizontalSpacing = columnSpacing;
      grid.setHorizontalSpacing(columnSpacing);
    }
  }

  public void setGridPadding(int left, int top, int right, int bottom) {
    if (left >= 0) {
      gridPaddingLeft = left;
    }
    if (top >= 0) {
      gridPaddingTop = top;
    }
    if (right >= 0) {
      gridPaddingRight = right;
    }
    if (bottom >= 0) {
      gridPaddingBottom = bottom;
    }
    grid.setPadding(gridPaddingLeft, gridPaddingTop, gridPaddingRight, gridPaddingBottom);
  }

  /**
   * Works only after setTitleDrawable; setCompoundDrawables keeps the explicit bounds instead of
   * the intrinsic size.
   */
  public void setTitleDrawableBounds(int width, int height) {
    Drawable drawable = titleDrawable;
    if ((drawable != null) && (width >= 0) && (height >= 0)) {
      drawable.setBounds(0, 0, width, height);
      titleView.setCompoundDrawables(titleDrawable, null, null, null);
    }
  }

  /**
   * Zero or negative resets the gap to the 10 px default.
   */
  public void setTitleDrawablePadding(int padding) {
    if (padding > 0) {
      titleView.setCompoundDrawablePadding(padding);
    } else {
      titleView.setCompoundDrawablePadding(10);
    }
  }

  public void setNumberKeyColor(int color) {
    numberKeyColor = color;
  }

  public void setNumberKeySize(int size) {
    if (size >= 0) {
      numberKeySize = size;
    }
  }

  /**
   * Must be indexed by digit value 0 to 9; setting it switches digit keys to ImageButtons.
   */
  public void setNumberKeyDrawableSelector(Drawable[] drawables) {
    numberKeyDrawableSelector = drawables;
  }

  /**
   * Sizes start as fractions of the screen: keys 1/14 of its height, the title 1/16. On a 1920
   * px-high screen that gives 137 and 120. keyWidth here uses screen width, and getView recomputes
   * it from keyboardWidth.
   */
  private void initDefaults() {
    horizontalSpacing = 10;
    verticalSpacing = 10;
    paddingLeft = 0;
    paddingTop = 0;
    paddingRight = 0;
    paddingBottom = 0;
    gridPaddingLeft = 10;
    gridPaddingTop = 5;
    gridPaddingRight = 10;
    gridPaddingBottom = 10;
    keyWidth = ((getScreenWidth() - horizontalSpacing * 2 - paddingLeft - paddingRight - gridPaddingLeft - gridPaddingRight) / Constant.COLUMNSOFKEYBOARD);
    keyHeight = (getScreenHeight() / 14);
    titleHeight = (getScreenHeight() / 16);
    keyboardWidth = getScreenWidth();
    keyboardHeight = getInitialKeyboardHeight();
    adapter = new KeyAdapter();
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    initialized = true;
  }

  /**
   * Title, four key rows, three 10 px gaps, and 10 plus 5 matching the default bottom and top grid
   * padding. On a 1920 px-high screen: 120 + 548 + 30 + 15 = 713.
   */
  private int getInitialKeyboardHeight() {
    int initialKeyHeight = getScreenHeight() / 14;
    return getScreenHeight() / 16 + initialKeyHeight * 4 + verticalSpacing * 3 + 10 + 5;
  }

  /**
   * Returns 0 without a context, as does getScreenWidth.
   */
  private int getScreenHeight() {
    if (context != null) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      return displayMetrics.heightPixels;
    }
    return 0;
  }

  private int getScreenWidth() {
    if (context != null) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      return displayMetrics.widthPixels;
    }
    return 0;
  }

  /**
   * The title is added before the grid so it sits on top. At construction keyboardBackground is
   * still null, so the gray fill applies until setKeyboardBackground replaces it.
   */
  private void buildLayout(Context context) {
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    if (keyboardBackground != null) {
      container.setBackgroundDrawable(keyboardBackground);
    } else {
      container.setBackgroundColor(0xff888888);
    }
    titleLayout = new RelativeLayout(context);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, getScreenHeight() / 16);
    titleLayout.setLayoutParams(titleParams);
    titleView = new TextView(context);
    titleView.setText(AppResources.getResourceString(R.string.secure_mode));
    titleView.setTextColor(Color.WHITE);
    titleView.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams titleLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleLay.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleLay.addRule(RelativeLayout.CENTER_VERTICAL);
    titleView.setLayoutParams(titleLay);
    titleLayout.addView(titleView);
    titleConfirmView = new ImageView(context);
    titleConfirmView.setScaleType(ScaleType.CENTER_INSIDE);
    RelativeLayout.LayoutParams titleConfirmLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleConfirmLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    titleConfirmLay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    titleConfirmView.setLayoutParams(titleConfirmLay);
    // Hidden until setTitleConfirmDrawable supplies an image.
    titleConfirmView.setVisibility(View.GONE);
    titleLayout.addView(titleConfirmView);
    grid = new GrapeGridview(context);
    grid.setHorizontalScrollBarEnabled(false);
    grid.setVerticalScrollBarEnabled(false);
    grid.setEnabled(true);
    grid.setNumColumns(Constant.COLUMNSOFKEYBOARD);
    grid.setVerticalSpacing(verticalSpacing);
    grid.setHorizontalSpacing(horizontalSpacing);
    grid.setAdapter(adapter);
    grid.setPadding(gridPaddingLeft, gridPaddingTop, gridPaddingRight, gridPaddingBottom);
    container.addView(titleLayout);
    container.addView(grid);
    container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    addView(container);
    // Keeps the container at the bottom of this view.
    setGravity(Gravity.BOTTOM);
  }

  public void setNumKeyBackgroud(Drawable background) {
    numberKeyBackground = background;
  }

  /**
   * Enabling succeeds only after initialization and when the ringer is not silent; mode stays -1
   * without an AudioManager, which skips the silent check. Passing false leaves the flag
   * unchanged. The flag reaches only keys built afterwards.
   */
  public void setKeyboardAudio(boolean enabled) {
    int mode = -1;
    if (audioManager != null) {
      mode = audioManager.getRingerMode();
    }
    if (enabled) {
      if (initialized) {
        keyboardAudioEnabled = true;
      } else {
        keyboardAudioEnabled = false;
      }
      if (AudioManager.RINGER_MODE_SILENT == mode) {
        keyboardAudioEnabled = false;
      }
    }
  }

  public void setKeyboardCallback(KeyEventCallback callback) {
    keyboardCallback = callback;
  }

  public void setPinRequestData(Bundle pinRequestData) {
    this.pinRequestData = pinRequestData;
  }

  /**
   * PINBLOCK and UPPAY allow 6 digits and CVN2 allows 3; other types keep the current limit. The
   * limit is passed to IJniInterface.iPD, and the count is seeded from the counter
   * KeyboardResourceCache holds for the same key string.
   */
  public void setPanInfo(int type, String tag) {
    keyboardType = type;
    keyboardTag = tag;
    switch (keyboardType) {
      case Constant.TYPE_KB_PINBLOCK:
      case Constant.TYPE_KB_UPPAY:
        maxPinLength = 6;
        break;
      case Constant.TYPE_KB_CVN2:
        maxPinLength = 3;
        break;
      default: break;
    }
    IJniInterface.iPD(keyboardTag + type, maxPinLength);
    pinRequestCount = KeyboardResourceCache.getInstance(context).getCounter(keyboardTag + type);
  }

  public void setEnableConfirmDismiss(boolean enabled) {
    enableConfirmDismiss = enabled;
  }

  public void setIsVibrate(boolean vibrate) {
    vibrateEnabled = vibrate;
  }


  public void setDoneKeyEnable(boolean enabled) {
    doneKeyEnabled = enabled;
  }

  public void setDoneKeyRightMode(boolean rightMode) {
    doneKeyRightMode = rightMode;
  }

  public void setDoneKeyDrawables(Drawable drawable, Drawable pressedDrawable) {
    doneKeyDrawable = drawable;
    doneKeyPressedDrawable = pressedDrawable;
  }

  public void setDeleteKeyDrawables(Drawable drawable, Drawable pressedDrawable) {
    deleteKeyDrawable = drawable;
    deleteKeyPressedDrawable = pressedDrawable;
  }

  /**
   * A null drawable leaves the confirm image hidden; otherwise a CancelClickListener is attached.
   */
  public void setTitleConfirmDrawable(Drawable drawable) {
    if (drawable != null) {
      titleConfirmView.setVisibility(View.VISIBLE);
      titleConfirmView.setImageDrawable(drawable);
      titleConfirmView.setOnClickListener(new CancelClickListener(this));
    }
  }

  /**
   * Non-positive values keep the previous size, and both sizes start at 0, so the first call needs
   * both values. The same alignment rules as in buildLayout are reapplied.
   */
  public void setTitleConfirmSize(int titleConfirmWidth, int titleConfirmHeight) {
    if (titleConfirmWidth > 0)
      this.titleConfirmWidth = titleConfirmWidth;
    if (titleConfirmHeight > 0)
      this.titleConfirmHeight = titleConfirmHeight;
    RelativeLayout.LayoutParams titleConfirmLay = new RelativeLayout.LayoutParams(this.titleConfirmWidth,
        this.titleConfirmHeight);
    titleConfirmLay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    titleConfirmLay.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    titleConfirmView.setLayoutParams(titleConfirmLay);
  }

  public void setMPan(String pan) {
    mPan = pan;
  }

  public void setOnSafetyKeyboardCallback(OnSafetyKeyboardCallback callback) {
    onSafetyKeyboardCallback = callback;
  }

  /**
   * notifyDataSetChanged makes the grid call getView again, rebuilding every key with current
   * settings before onShow is sent.
   */
  public void notifyShow() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    grid.requestLayout();
    container.invalidate();
    if (onSafetyKeyboardCallback != null) {
      try {
        onSafetyKeyboardCallback.onShow();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

}
