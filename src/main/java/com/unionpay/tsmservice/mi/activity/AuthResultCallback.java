/*
 * Handles the confirm action of a dialog: when the activity holds a non-empty user name, it sets
 * result code 3 and finishes the activity.
 */
package com.unionpay.tsmservice.mi.activity;

import android.text.TextUtils;

class AuthResultCallback implements DialogUtils.ConfirmListener {
   final RealNameAuthNewActivity activity;

   AuthResultCallback(RealNameAuthNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      if (!TextUtils.isEmpty(activity.userName)) {
         activity.setResult(3);
         activity.finish();
      }
   }
}
