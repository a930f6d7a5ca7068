/*
 * Collects the user's name and ID card number and checks agreement consent before face collection
 * starts. The request arrives as JSON in the "params" extra; prefilled fields are locked, and
 * editable fields get text watchers. A start click checks the camera permission and then runs
 * FaceSnInfoRunnable on a single-thread executor; appeal URL requests use the same executor.
 * sendHandlerMessage posts results back to the handler, and the response helpers classify result
 * bundles by their "resp" code.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.tsm.utils.UPTsmUtils;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class RealNameAuthActivity extends BaseHeaderActivity {
   private EditText userNameInput;
   private EditText idCardInput;
   private TextView agreementLink;
   private Button startButton;
   private CheckBox agreementCheck;
   RequestRealNameAuthentication request;
   /**
    * Created during construction, so its messages run on the looper of the thread that built the
    * activity.
    */
   private final Handler handler = new Handler(new RealNameHandler(this));
   /**
    * A single thread runs face SN and appeal URL work in submission order; onDestroy stops it with
    * shutdownNow.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private final TextWatcher inputWatcher = new RealNameInputWatcher(this);
   private final CompoundButton.OnCheckedChangeListener checkedListener = new RealNameAuthCheckedChangeListener(this);

   void sendHandlerMessage(int what, String obj) {
      Message message = this.handler.obtainMessage();
      message.what = what;
      message.obj = obj;
      this.handler.sendMessage(message);
   }

   final void requestAppealUrl(String sessionCode, String backUrl) {
      this.showLoading();
      this.executor.execute(new AppealUrlRunnable(this, sessionCode, backUrl));
   }

   boolean isRetryResponse(Bundle result) {
      if (result == null) {
         return false;
      } else {
         String code = result.getString("resp");
         // A null bundle is never a match; the code comparison ignores case. The same holds for
         // the "1003" and "0000" checks below.
         return "4045".equalsIgnoreCase(code);
      }
   }

   /**
    * The parameter holds the appeal URL. The class name passed along lets RealNameAppealActivity
    * come back to this activity.
    */
   void openAppeal(String uid) {
      Intent intent = new Intent(this, RealNameAppealActivity.class);
      intent.putExtra("appealUrl", uid);
      intent.putExtra("activityNameToAppealPage", getClass().getName());
      this.startActivity(intent);
   }

   boolean isCode1003Response(Bundle result) {
      if (result == null) {
         return false;
      } else {
         String code = result.getString("resp");
         return "1003".equalsIgnoreCase(code);
      }
   }

   final boolean isSuccessResponse(Bundle result) {
      if (result == null) {
         return false;
      } else {
         String code = result.getString("resp");
         return "0000".equalsIgnoreCase(code);
      }
   }

   final void updateSubmitButton() {
      boolean hasIdCard = !TextUtils.isEmpty(this.idCardInput.getText().toString().trim());
      boolean hasUserName = !TextUtils.isEmpty(this.userNameInput.getText().toString().trim());
      boolean isChecked = this.agreementCheck.isChecked();
      // The button is enabled only when both trimmed fields are non-empty and the box is checked;
      // locked, prefilled fields count as filled.
      this.startButton.setEnabled(hasIdCard && hasUserName && isChecked);
   }

   final void checkCameraPermission() {
      // 0 is PERMISSION_GRANTED. Request code 1 is the one onRequestPermissionsResult matches.
      if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
         ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
      } else {
         this.startFaceCollect();
      }

   }

   final String getUserIdentity() {
      if (this.userNameInput != null && this.idCardInput != null) {
         // Only the ID card has inner spaces removed: " Name " and "1101 0119" give
         // "Name|11010119".
         String idCard = this.idCardInput.getText().toString().trim().replaceAll(" ", "");
         return this.userNameInput.getText().toString().trim() + "|" + idCard;
      } else {
         return "";
      }
   }

   final void openAgreement() {
      Intent intent = new Intent(this, RealNameAgreementActivity.class);
      this.startActivity(intent);
   }

   // Opens this app's details page, falling back to the application list.
   final void openAppSettings() {
      Intent intent = new Intent();
      // 268435456 is FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(268435456);
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      Uri uri = Uri.parse("package:" + this.getPackageName());
      intent.setData(uri);
      if (intent.resolveActivity(this.getPackageManager()) == null) {
         intent = new Intent("android.settings.APPLICATION_SETTINGS");
         intent.addFlags(268435456);
         // If neither settings screen resolves, a toast is shown and nothing is started.
         if (intent.resolveActivity(this.getPackageManager()) == null) {
            String title = this.getString(R.string.application_list_error);
            this.showToast(title);
            return;
         }
      }

      this.startActivity(intent);
   }

   private void startFaceCollect() {
      // The loading indicator is shown before the face SN request is queued on the executor.
      this.showLoading();
      this.executor.execute(new FaceSnInfoRunnable(this));
   }

   @Override
   boolean isSecure() {
      return true;
   }

   @Override
   int getLayoutRes() {
      return R.layout.activity_real_name;
   }

   @Override
   String getHeaderTitle() {
      return this.getString(R.string.real_name_authentication);
   }

   @Override
   void initContent() {
      this.userNameInput = (EditText)this.findView(R.id.et_user_name);
      this.idCardInput = (EditText)this.findView(R.id.et_id_card);
      this.startButton = (Button)this.findView(R.id.btn_start_face_collect);
      this.startButton.setOnClickListener(new RealNameAuthSubmitClickListener(this));
      this.agreementCheck = (CheckBox)this.findView(R.id.cb_agreement);
      this.agreementCheck.setOnCheckedChangeListener(this.checkedListener);
      this.agreementLink = (TextView)this.findView(R.id.tv_face_auth_agreement);
      this.agreementLink.setOnClickListener(new RealNameAuthNextClickListener(this));
   }

   @Override
   protected void afterInit() {
      super.afterInit();

      try {
         String params = this.getIntent().getStringExtra("params");
         this.request = (RequestRealNameAuthentication)UPTsmUtils.fromJson(params, RequestRealNameAuthentication.class);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // A missing, malformed or unparsable params extra leaves request null and closes the screen.
      if (this.request == null) {
         String errorTip = this.getString(R.string.parameter_passed_error);
         this.showToast(errorTip);
         this.finish();
      } else {
         String userName = this.request.getUserName() == null ? "" : this.request.getUserName().trim();
         String idCard = this.request.getIDCard() == null ? "" : this.request.getIDCard().trim();
         // A prefilled name locks the name field. If the ID card is also prefilled, both fields
         // are locked and the method returns without adding any text watcher, because neither
         // field can change.
         if (!TextUtils.isEmpty(userName)) {
            this.userNameInput.setText(userName);
            this.userNameInput.setSingleLine(false);
            this.userNameInput.setEnabled(false);
            if (!TextUtils.isEmpty(idCard)) {
               this.idCardInput.setText(idCard);
               this.idCardInput.setSingleLine(false);
               this.idCardInput.setEnabled(false);
               return;
            }

            // The 18-character limit applies only when the ID card field stays editable.
            this.idCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
         } else {
            this.userNameInput.addTextChangedListener(this.inputWatcher);
            this.idCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
         }

         this.idCardInput.addTextChangedListener(this.inputWatcher);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.executor.shutdownNow();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      if (requestCode == 1) {
         // Checks permissions.length but reads grantResults[0]. A denial shows a dialog whose
         // confirm action runs RealNameAuthRetryCallback.
         if (permissions.length > 0 && grantResults[0] == 0) {
            this.startFaceCollect();
         } else {
            DialogUtils.DialogConfig.Builder2 builder = DialogUtils.DialogConfig.Builder2.create();
            builder.setLeftText(this.getString(R.string.cancel));
            String goToOpen = this.getString(R.string.go_to_open);
            builder.setRightText(goToOpen);
            String noPermissionTips = this.getString(R.string.no_camera_permission_alert);
            builder.setMessage(noPermissionTips);
            builder.setConfirmListener(new RealNameAuthRetryCallback(this));
            this.showDialog(builder.build());
         }
      }

      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
}
