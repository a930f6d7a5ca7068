/*
 * Keeps the ID card field and the activity's defaultIdCard in step. Gaining focus puts the stored
 * value back into the field, and losing focus saves the field text without spaces.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.View;

import com.unionpay.tsmservice.mi.utils.UPLog;

class IdCardFocusListener implements View.OnFocusChangeListener {
   final RealNameAuthNewActivity activity;

   IdCardFocusListener(RealNameAuthNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         UPLog.d("mIDCard hasFocus");
         this.activity.idCardEdit.setText(this.activity.defaultIdCard);
      } else {
         RealNameAuthNewActivity activity = this.activity;
         // Trims the text and then removes every inner space, so " 12 34 " is stored as "1234".
         activity.defaultIdCard = activity.idCardEdit.getText().toString().trim().replaceAll(" ", "");
      }
   }
}
