/*
 * Recomputes the keyboard popup's vertical position on each global layout of the activity window,
 * then moves the popup there. In alignBottom mode the popup top is placed so the keyboard's bottom
 * meets the bottom of the visible frame. Otherwise popupY switches between baseY and baseY plus
 * the bottom offset, depending on whether the content view is shorter than the root view.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final KeyboardActivity activity;

  KeyboardLayoutListener(KeyboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    Rect windowFrame = new Rect();
    int rootHeight;
    int cHeight = 0;
    Window window;
    View decorView;
    window = activity.getWindow();
    decorView = window.getDecorView();
    decorView.getWindowVisibleDisplayFrame(windowFrame);
    if (activity.alignBottom) {
      // Example: frame top 50, frame height 1800 and keyboard height 600 give popupY 1250, so the
      // keyboard ends at 1850, the frame's bottom.
      if (activity.keyboardView != null)
          activity.popupY = windowFrame.height() - activity.keyboardView.getKeyboardHeight() + windowFrame.top;
    } else {
      rootHeight = activity.getBottomOffset();
      if (rootHeight > 0) {
        cHeight = activity.contentView.getRootView().getHeight() - activity.contentView.getHeight();
        if (!activity.fullScreen) {
          cHeight -= windowFrame.top;
        }
        if (cHeight > 0) {
          // The equality checks keep repeated layouts from shifting again: with baseY 1000 and
          // offset 120, popupY goes from 1120 to 1000 once and then stays.
          if (activity.popupY == (activity.baseY + rootHeight)) {
            activity.popupY -= rootHeight;
          }
        } else {
          if (activity.popupY == activity.baseY) {
            activity.popupY += rootHeight;
          }
        }
      }
    }

    if (activity.popupWindow != null) {
      // Passing -1 for width and height keeps the popup's current size.
      activity.popupWindow.update(activity.popupX, activity.popupY, -1, -1);
    }
  }
}
