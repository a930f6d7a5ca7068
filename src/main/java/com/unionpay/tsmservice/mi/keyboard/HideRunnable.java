/*
 * Runnable that DismissListener posts to call the activity's onKeyboardDismissed once the delay
 * ends.
 */
package com.unionpay.tsmservice.mi.keyboard;

class HideRunnable implements Runnable {

  final DismissListener listener;

  HideRunnable(DismissListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.activity.onKeyboardDismissed();
  }
}
