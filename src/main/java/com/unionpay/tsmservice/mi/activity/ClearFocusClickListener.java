package com.unionpay.tsmservice.mi.activity;

import android.view.View;

class ClearFocusClickListener implements View.OnClickListener {
   final RealNameAuthNewActivity activity;

   ClearFocusClickListener(RealNameAuthNewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Both fields are cleared first so their focus-change handlers store defaultName and
      // defaultIdCard before the face flow starts.
      this.activity.nameEdit.clearFocus();
      this.activity.idCardEdit.clearFocus();
      this.activity.checkCameraPermission();
   }
}
