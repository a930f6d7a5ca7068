/*
 * A base activity that uses the platform custom-title window feature. onCreate picks a theme by
 * API level, requests FEATURE_CUSTOM_TITLE and makes the status bar transparent or translucent.
 * initHeaderWindow installs the header layout into that title. Helpers set the tv_title text,
 * toggle rl_more and build popups that dismiss on an outside touch. back finishes the page, and
 * more does nothing.
 */
package com.unionpay.tsmservice.mi.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.tsmservice.mi.R;

@SuppressWarnings("deprecation")
public class HeaderActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before requestWindowFeature, which must come before any content is added to
    // the window.
    setTheme(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? R.style.HeaderTheme
        : R.style.HeaderThemeUnderApi19);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    applyStatusBarStyle();
  }

  private void applyStatusBarStyle() {
    Window window = getWindow();
    int sdkInt = android.os.Build.VERSION.SDK_INT;
    // From API 21 the status bar is transparent, with dark icons and a full-screen layout. On API
    // 19 and 20 only the translucent flag is applied. Below 19 nothing changes.
    if (sdkInt >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if(sdkInt >= android.os.Build.VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  protected View getHeaderView() {
    return findViewById(R.id.rl_head);
  }

  protected PopupWindow createPopupWindow(View popupWindowView, int width, int height) {
    PopupWindow popupWindow = new PopupWindow(popupWindowView, width, height);
    // A non-null background lets outside touches dismiss the popup on older platform versions.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setAnimationStyle(R.style.MenuAnimStyle);
    return popupWindow;
  }

  protected void setHeaderTitleRes(int res) {
    ((TextView) findViewById(R.id.tv_title)).setText(res);
  }

  protected void setHeaderTitle(String title) {
    ((TextView) findViewById(R.id.tv_title)).setText(title);
  }

  protected void initHeaderWindow() {
    // Only works because onCreate requested FEATURE_CUSTOM_TITLE.
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
  }

  protected void setMoreVisibility(int res) {
    findViewById(R.id.rl_more).setVisibility(res);
  }

  /**
   * The single View parameter lets a layout's android:onClick attribute call this method.
   */
  public void back(View src) {
    finish();
  }

  /**
   * Empty hook that subclasses can override.
   */
  public void more(View src) {
  }
}
