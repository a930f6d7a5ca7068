/*
 * Loads the appeal URL from the "appealUrl" intent extra into a WebView with JavaScript and DOM
 * storage enabled. handleBackUrl returns to the calling activity, named in
 * "activityNameToAppealPage", when the page asks for it. Both back paths step through the WebView
 * history before leaving.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.UPLog;

public class RealNameAppealActivity extends BaseHeaderActivity {
   private WebView appealWebView;

   // Returns to the named activity when the page requests the back URL.
   final boolean handleBackUrl(String url, String activityName) {
      UPLog.d("backActivity url:" + url);
      // Only an exact match of this URL triggers the return; for any other URL it returns false.
      if (!TextUtils.isEmpty(url) && url.equals("backurl://realnameauthactivity")) {
         Class classObj;
         try {
            classObj = Class.forName(activityName);
         } catch (ClassNotFoundException e) {
            // If the named class cannot be found, the deprecated RealNameAuthActivity is used
            // instead.
            classObj = RealNameAuthActivity.class;
         }

         Intent intent = new Intent(this, classObj);
         // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an existing
         // instance of the target is brought to the front and the activities above it are closed.
         intent.addFlags(603979776);
         this.startActivity(intent);
         return true;
      } else {
         return false;
      }
   }

   @Override
   boolean isSecure() {
      return true;
   }

   @Override
   int getLayoutRes() {
      return R.layout.activity_real_name_appeal;
   }

   @Override
   String getHeaderTitle() {
      return this.getString(R.string.real_name_appeal);
   }

   @Override
   void initContent() {
      String url = this.getIntent().getStringExtra("appealUrl");
      String activityNameToAppealPage = this.getIntent().getStringExtra("activityNameToAppealPage");
      UPLog.d("appealurl from intent:" + url);
      this.appealWebView = (WebView)this.findViewById(R.id.appeal_web_view);
      this.appealWebView.getSettings().setJavaScriptEnabled(true);
      this.appealWebView.getSettings().setDomStorageEnabled(true);
      this.appealWebView.setWebViewClient(new AppealWebViewClient(this, activityNameToAppealPage));
      this.appealWebView.setWebChromeClient(new AppealChromeClient(this));
      this.appealWebView.loadUrl(url);
   }

   @Override
   protected void goBack() {
      if (this.appealWebView != null && this.appealWebView.canGoBack()) {
         this.appealWebView.goBack();
      } else {
         // Header back falls through to the base class once there is no history, while system back
         // finishes directly.
         super.goBack();
      }
   }

   @Override
   public void onBackPressed() {
      if (this.appealWebView != null && this.appealWebView.canGoBack()) {
         this.appealWebView.goBack();
      } else {
         this.finish();
      }
   }
}
