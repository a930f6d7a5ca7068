/*
 * Entry screen for real-name authentication. It decrypts the caller's request from the intent, and
 * updateButtonState ties the start button to the agreement box. Starting then launches
 * RealNameAuthNewActivity with the request as JSON. The child's activity result is mapped to a
 * result code and error code and passed to sendResult. onDestroy looks up the caller's callback by
 * package name and reports success, a cancel code or the stored error. An invalid intent closes
 * the screen at once with a toast.
 */
package com.unionpay.tsmservice.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPRealNameCallbackManager;
import com.unionpay.tsmservice.mi.utils.UPUtils;

public class RealNameAuthGuideNewActivity extends BaseAuthActivity {

    protected Button startButton;
    protected CheckBox agreementBox;
    protected TextView faceAgreementView;
    protected TextView titleView2;
    protected TextView msgView;
    protected TextView tipView;
    protected TextView readAgreeView;
    protected TextView endView;
    protected View blankView;
    protected LinearLayout agreementLayout;

    private final CompoundButton.OnCheckedChangeListener checkedListener = new RealNameAuthGuideCheckedChangeListener(this);

    /**
     * Returns false if the intent, package name or encrypted payload is missing, if the decoded
     * JSON gives no request, or if requestFaceSn rejects it. The package name is stored before
     * decoding, the request only when decoding succeeds.
     */
    private boolean parseIntent(Intent intent) {

        if (intent == null) {
            return false;
        }
        String pkg = null;
        String encryptData = null;
        try {
            pkg = intent.getStringExtra("packageName");
            if (TextUtils.isEmpty(pkg)) {
                return false;
            }
            encryptData = intent.getStringExtra("encryptData");
            if (TextUtils.isEmpty(encryptData)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pendingMessage holds the caller's package name, and onDestroy uses it as the key for the
        // callback, so it is set before decoding can fail.
        pendingMessage = pkg;
        // The native dMWPN call takes the package name along with the encrypted payload.
        String message = IJniInterface.dMWPN(pkg, encryptData);
        RequestRealNameAuthentication req = UPUtils.fromJson(message, RequestRealNameAuthentication.class);
        if (req == null) {
            return false;
        }
        // The request stays stored even when requestFaceSn then rejects it for a missing user or
        // merchant id.
        request = req;
        return requestFaceSn();
    }

    /**
     * 根据用户勾选状态更新下一步按钮
     */
    final void updateButtonState() {
        // The start button stays disabled while the agreement box is unchecked, and unchecking the
        // box disables it again.
        startButton.setEnabled(agreementBox.isChecked());
    }

    final void openAgreement() {
        startActivity(new Intent(this, RealNameAgreementActivity.class));
    }

    /**
     * 进入人脸认证界面
     */
    final void startFaceAuth() {
        Intent intent = new Intent(this, RealNameAuthNewActivity.class);
        intent.putExtra("params", UPUtils.toJson(request));
        // Request code 1 is matched in onActivityResult, and the child rebuilds the request from
        // the "params" extra.
        startActivityForResult(intent, 1);
    }

    @Override
    boolean isSecure() {
        return false;
    }

    @Override
    int getLayoutRes() {
        return R.layout.activity_real_name_tsm_collect_guide;
    }

    @Override
    String getHeaderTitle() {
        return "";
    }

    @Override
    void initContent() {
        startButton = (Button) findViewById(R.id.btn_start_real_name_tsmcol);
        startButton.setText(getString(R.string.start_real_name_authentication_tsmCol));
        // checkbox协议
        agreementBox = findView(R.id.cb_agreement_tsmcol);
        agreementBox.setOnCheckedChangeListener(checkedListener);
        faceAgreementView = (TextView) findView(R.id.tv_face_auth_agreement_tsmcol);
        faceAgreementView.setText(getString(R.string.collect_face_agreement_tsmcol));
        titleView2 = findView(R.id.tv_start_real_name_guide_title);
        titleView2.setText(getString(R.string.real_name_authentication));
        // 认证引导语
        msgView = findView(R.id.tv_start_real_name_guide_msg);
        msgView.setText(getString(R.string.real_name_authentication_tsmCol_desc));
        tipView = findView(R.id.tv_start_real_name_guide_tip);
        tipView.setText(getString(R.string.real_name_authentication_step_desc));
        readAgreeView = findView(R.id.tv_read_agree_tsmcol);
        readAgreeView.setText(getString(R.string.read_and_agree_tsmcol));
        endView = findView(R.id.tv_face_auth_guide_end_tsmcol);
        endView.setText(getString(R.string.real_name_authentication_guide_end));
        agreementLayout = findView(R.id.ll_agreement_tsmcol);
        blankView = findView(R.id.view_blank);

        faceAgreementView.setOnClickListener(new RealNameAuthGuideNextClickListener(this));
        startButton.setOnClickListener(new RealNameAuthGuideSkipClickListener(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        if (!parseIntent(getIntent())) {
            // Replacing the extras drops the package name and encrypted payload from the intent
            // before the screen closes.
            getIntent().replaceExtras(new Bundle());
            showToast(getString(R.string.parameter_passed_error));
            finish();
        }
    }

    @Override
    String getBizInfo() {
        return "";
    }

    /**
     * Returns true only when both user id and merchant id are non-empty, and no other field of the
     * request is checked here.
     */
    protected boolean requestFaceSn() {
        if (TextUtils.isEmpty(request.getUserId())
                || TextUtils.isEmpty(request.getMerchantId())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK becomes result 1, 2 becomes 6 with error "1005141003" and 3 becomes 10 with
        // error "1005100057". Any other code, such as RESULT_CANCELED from a back press, sends no
        // result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                sendResult(1, new Bundle());
            } else if (resultCode == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "1005141003");
                sendResult(6, bundle);
            } else if (resultCode == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "1005100057");
                sendResult(10, bundle);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is reported when no callback is found under the saved package name.
        ITsmCallback callback = UPRealNameCallbackManager.INSTANCE.remove(pendingMessage);
        if (callback != null) {
            try {
                // Code 1 reports success with "10000", and 2 reports "1005100054" with empty text.
                // Every other code forwards errorCode and errorDesc from resultBundle; for
                // example, the bundle sent with result 6 carries "1005141003" and no description.
                switch (resultCode) {
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString("errorCode", "10000");
                        callback.onResult(bundle);
                        break;
                    case 2:
                        callback.onError("1005100054", "");
                        break;
                    default:
                        callback.onError(resultBundle.getString("errorCode"), resultBundle.getString("errorDesc"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        System.gc();
    }

}
