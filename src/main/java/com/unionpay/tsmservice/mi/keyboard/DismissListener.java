/*
 * When the keyboard popup is dismissed, clears the activity's popupWindow reference and its
 * listener, then calls onKeyboardDismissed: 300 ms later through HideRunnable if a contentView
 * exists, otherwise at once.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

  final KeyboardActivity activity;

  DismissListener(KeyboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    activity.popupWindow.setOnDismissListener(null);
    activity.popupWindow = null;
    if (activity.contentView != null) {
      activity.contentView.postDelayed(new HideRunnable(this), 300L);
    } else {
      activity.onKeyboardDismissed();
    }
  }
}
