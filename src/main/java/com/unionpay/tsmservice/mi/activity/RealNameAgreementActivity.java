/*
 * Shows the real-name agreement page in a WebView with JavaScript on and file access off. The
 * screen is marked as not secure.
 */
package com.unionpay.tsmservice.mi.activity;

import android.webkit.WebView;

import com.unionpay.tsm.utils.UrlConstants;
import com.unionpay.tsmservice.mi.R;

public class RealNameAgreementActivity extends BaseHeaderActivity {
   private static final String agreementUrl;
   private WebView webView;

   @Override
   boolean isSecure() {
      return false;
   }

   @Override
   int getLayoutRes() {
      return R.layout.activity_real_name_protocol;
   }

   @Override
   String getHeaderTitle() {
      return this.getString(R.string.read_face_agreement);
   }

   @Override
   void initContent() {
      this.webView = (WebView)this.findView(R.id.web_view);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setAllowFileAccess(false);
      this.webView.loadUrl(agreementUrl);
   }

   static {
      // Fixed when the class loads, using the base URL in realNameProtocolUrl at that moment.
      agreementUrl = UrlConstants.realNameProtocolUrl + "res/unionpay/rnasaMiPay.html";
   }
}
