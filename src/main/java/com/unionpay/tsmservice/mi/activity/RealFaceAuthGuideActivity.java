/*
 * Reuses the real-name guide screen for face authentication by changing its title, message,
 * agreement margins, spacer and start button. It also builds the business info string and decides
 * when a face SN may be requested, both from the parsed request.
 */
package com.unionpay.tsmservice.mi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.MovesetFormatter;

public class RealFaceAuthGuideActivity extends RealNameAuthGuideNewActivity {
   @Override
   void initContent() {
      super.initContent();
      this.titleView2.setText(this.getString(R.string.real_face_authentication));
      this.msgView.setText(this.getString(R.string.real_face_authentication_tsmCol_desc));
      this.tipView.setVisibility(View.GONE);
      LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      int sideMargin = MovesetFormatter.dpToPx(15, this);
      // The side margins are 15 dp converted to pixels, but the top margin of 10 is passed in raw
      // pixels.
      agreementParams.setMargins(sideMargin, 10, sideMargin, 0);
      this.agreementLayout.setLayoutParams(agreementParams);
      this.blankView.setVisibility(View.VISIBLE);
      this.startButton.setText(this.getString(R.string.start_real_face_authentication_tsmCol));
      this.startButton.setOnClickListener(this.clickListener);
   }

   @Override
   protected String getBizInfo() {
      // Joins name and ID card with "|", for example "NAME|ID"; a null request gives an empty
      // string.
      return this.request == null ? "" : this.request.getUserName() + "|" + this.request.getIDCard();
   }

   @Override
   protected boolean requestFaceSn() {
      // The face SN is requested only when user name, ID card, user id and merchant id are all
      // non-empty. request must be non-null here.
      return !TextUtils.isEmpty(this.request.getUserName()) && !TextUtils.isEmpty(this.request.getIDCard()) && !TextUtils.isEmpty(this.request.getUserId()) && !TextUtils.isEmpty(this.request.getMerchantId());
   }
}
