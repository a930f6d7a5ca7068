/*
 * Sends touches outside the keyboard window (ACTION_OUTSIDE, action 4) to the keyboard view as raw
 * screen coordinates; all other touches are left unhandled.
 */
package com.unionpay.tsmservice.mi.keyboard;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

  final KeyboardActivity activity;
  final boolean consumeEvent;

  TouchListener(KeyboardActivity activity, boolean consumeEvent) {
    this.activity = activity;
    this.consumeEvent = consumeEvent;
  }

  @Override
  public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
    if (paramAnonymousMotionEvent.getAction() == 4) {
      activity.keyboardView.notifyOutsideTouch(paramAnonymousMotionEvent.getRawX(), paramAnonymousMotionEvent.getRawY());
      // The event counts as handled only when this listener was built with consumeEvent false.
      return !consumeEvent;
    }
    return false;
  }
}
