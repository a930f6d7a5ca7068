/*
 * Entry screen for an external real-name request. afterInit decrypts the "encryptData" extra with
 * the caller's package name and parses it; if parsing fails or the user id or merchant id is
 * missing, the screen closes. The start button launches RealNameAuthActivity for result.
 * onActivityResult records success or cancellation, and onDestroy reports the outcome once to the
 * ITsmCallback registered for that package name.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Button;

import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPRealNameCallbackManager;
import com.unionpay.tsmservice.mi.utils.UPUtils;

@Deprecated
public class RealNameAuthGuideActivity extends BaseHeaderActivity {
   private Button startButton;
   private String packageName = "";
   private RequestRealNameAuthentication authRequest = null;
   private boolean success = false;
   private boolean cancelled = false;

   // Decrypts the caller's request with its package name and checks the required ids.
   private boolean parseIntentRequest(Intent intent) {
      if (intent == null) {
         return false;
      } else {
         String pkgName = null;
         String encryptData = null;

         try {
            pkgName = intent.getStringExtra("packageName");
            // A missing package name or payload fails straight away; both are needed to decrypt
            // the request.
            if (TextUtils.isEmpty(pkgName)) {
               return false;
            }

            encryptData = intent.getStringExtra("encryptData");
            if (TextUtils.isEmpty(encryptData)) {
               return false;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.packageName = pkgName;
         // The payload is decrypted with the caller's package name as the key, so data sent under
         // another name does not yield a valid request.
         String decryptedData = IJniInterface.dMWPN(pkgName, encryptData);
         RequestRealNameAuthentication request = (RequestRealNameAuthentication)UPUtils.fromJson(decryptedData, RequestRealNameAuthentication.class);
         if (request == null) {
            return false;
         } else {
            this.authRequest = request;
            this.packageName = pkgName;
            // The request is accepted only when both the user id and the merchant id are
            // non-empty.
            return !TextUtils.isEmpty(this.authRequest.getUserId()) && !TextUtils.isEmpty(this.authRequest.getMerchantId());
         }
      }
   }

   final void launchAuthActivity() {
      Intent intent = new Intent(this, RealNameAuthActivity.class);
      String params = UPUtils.toJson(this.authRequest);
      intent.putExtra("params", params);
      // The request is passed on as JSON under "params", which RealNameAuthActivity.afterInit
      // parses; request code 1 is checked in onActivityResult.
      this.startActivityForResult(intent, 1);
   }

   @Override
   boolean isSecure() {
      return false;
   }

   @Override
   int getLayoutRes() {
      return R.layout.activity_real_name_guide;
   }

   @Override
   String getHeaderTitle() {
      return "";
   }

   @Override
   void initContent() {
      this.startButton = (Button)this.findViewById(R.id.btn_start_real_name);
      this.startButton.setOnClickListener(new RealNameAuthGuideClickListener(this));
   }

   @Override
   protected void afterInit() {
      super.afterInit();
      if (!this.parseIntentRequest(this.getIntent())) {
         this.getIntent().replaceExtras(new Bundle());
         this.showToast(this.getString(R.string.parameter_passed_error));
         this.finish();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 1) {
         // -1 is RESULT_OK and means success. Result 2 means the user cancelled. Any other code
         // leaves both flags unchanged and keeps this screen open.
         if (resultCode == -1) {
            this.success = true;
            this.finish();
         } else if (resultCode == 2) {
            this.success = false;
            this.cancelled = true;
            this.finish();
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // The callback is removed while it is read, so it gets at most one result. No callback is
      // called if nothing was registered for this package name.
      ITsmCallback callback = UPRealNameCallbackManager.INSTANCE.remove(this.packageName);
      if (callback != null) {
         try {
            if (this.success) {
               Bundle successBundle = new Bundle();
               successBundle.putString("errorCode", "10000");
               callback.onResult(successBundle);
            } else {
               // The error code depends on whether the child activity reported a cancellation; any
               // other failure, including bad input, gets the second code.
               callback.onError(this.cancelled ? "1005141003" : "1005100054", "");
            }
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      }

      System.gc();
   }
}
