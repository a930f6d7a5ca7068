/*
 * Runs the face-verification part of real-name authentication for subclasses. It checks the camera
 * permission, fetches a face serial number, starts face collection, submits the face check and
 * maps the server's resp code to a result code. Each step shows loading and queues a task object
 * on UPUtils' single-thread pool. The task results come back into handleFaceSnResult,
 * handleBioInfo and handleFaceCheckResult. Outcomes are posted as Messages to a Handler built
 * around an AuthMessageHandler. By default, dispatchMessage stores the message's what and obj as
 * resultCode and resultBundle. Dialog helpers cover a refused camera permission, face errors and
 * name errors.
 */
package com.unionpay.tsmservice.mi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.unionpay.tsm.data.io.result.UPSCAFaceCheckResult;
import com.unionpay.tsm.data.io.result.UPSCAGetFaceSNResult;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import java.util.Arrays;

public abstract class BaseAuthActivity extends BaseHeaderActivity{

    protected String pendingMessage = "";
    /**
     * Starts at 2 and is overwritten by applyMessage with each message's what value.
     */
    protected int resultCode = 2;
    protected Bundle resultBundle = new Bundle();

    protected RequestRealNameAuthentication request = null;
    protected View.OnClickListener clickListener = new AuthClickListener(this);
    /**
     * Created while the activity is being constructed on the main thread, so sendResult calls from
     * any thread are delivered on that thread.
     */
    protected final Handler handler = new Handler(new AuthMessageHandler(this));

    /**
     * Puts the code in what and the bundle in obj, the two fields that applyMessage reads back.
     */
    protected void sendResult(int code, Bundle bundle) {
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    protected void applyMessage(Message msg) {
        resultCode = msg.what;
        resultBundle = (Bundle) msg.obj;
    }

    protected void dispatchMessage(Message msg) {
        applyMessage(msg);
    }

    abstract String getBizInfo();

    /**
     * Success means a resp string equal to "0000", ignoring case. A null bundle or a missing resp
     * counts as failure.
     */
    boolean isSuccess(Bundle result) {
        if (result == null) {
            return false;
        }

        String resp = result.getString("resp");
        return "0000".equalsIgnoreCase(resp);
    }

    private boolean isRetryableCode(Bundle result) {
        if (result == null) {
            return false;
        }
        String resp = result.getString("resp");
        // Both 4060 and 4061 count as retryable. handleFaceCheckResult then splits them into
        // results 9 and 8.
        return Arrays.asList("4061", "4060").contains(resp);
    }

    private boolean isNameMismatch(Bundle result) {
        if (result == null) {
            return false;
        }
        String resp = result.getString("resp");
        return "1003".equalsIgnoreCase(resp);
    }

    private boolean isAppealRequired(Bundle result) {
        if (result == null) {
            return false;
        }
        String resp = result.getString("resp");
        return "4045".equalsIgnoreCase(resp);
    }

    private void startFaceCollect(UPSCAGetFaceSNResult faceSNResult) {
        showLoading();
        UPUtils.singleThreadPoolExecute(new AuthFaceCollectTask(this, faceSNResult));
    }

    /**
     * Requests CAMERA with request code 2 when it is not yet granted, and
     * onRequestPermissionsResult continues from there. When it is already granted, the face serial
     * number is requested at once.
     */
    protected void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // request code 2 is handled in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    2);
        } else {
            requestFaceSn();
        }
    }

    private void requestFaceSn() {
        showLoading();
        UPUtils.singleThreadPoolExecute(new FaceSnInfoTask(this));
    }

    final void handleFaceSnResult(Bundle result){
        final String resp = result.getString("resp");
        // Resp 10001 short-circuits to result 7 with an empty bundle, before the success test
        // runs.
        if ("10001".equals(resp)) {
            sendResult(7, new Bundle());
            return;
        }

        // On failure, a toast joins msg and resp, so "Timeout" with "9999" shows "Timeout[9999]".
        // On success, the "msg" serializable is cast to UPSCAGetFaceSNResult and face collection
        // starts.
        if (!isSuccess(result)) {
            showToast(result.getString("msg") + "[" + result.getString("resp") + "]");
        } else {
            startFaceCollect((UPSCAGetFaceSNResult) result.getSerializable("msg"));
        }
    }

    private void requestFaceCheck(String bioToken, String bioSn){
        showLoading();
        UPUtils.singleThreadPoolExecute(new FaceCheckTask(this, bioToken, bioSn));
    }

    /**
     * Reads the PhotoToken and bioSn entries and submits them for the face check.
     */
    final void handleBioInfo(Bundle bundle){
        requestFaceCheck(
                bundle.getString("PhotoToken"),
                bundle.getString("bioSn")
        );
    }

    /**
     * The tests run in order: 10001 gives 7; 0000 gives 1; 1003 gives 6; 4045 gives 4; 4061 gives
     * 8 and 4060 gives 9; anything else gives 3. For example, resp "4060" fails the first four
     * tests and ends as 9.
     */
    final void handleFaceCheckResult(Bundle result){
        final String resp = result.getString("resp");
        if ("10001".equals(resp)) {
            sendResult(7, new Bundle());
            return;
        }

        Bundle msgBundle = new Bundle();

        int code;

        if (isSuccess(result)) {
            code = 1;
        } else if (isNameMismatch(result)) {
            code = 6;
            // The name-mismatch result carries errorCode and errorDesc in its bundle and also
            // shows msg[resp] as a toast.
            msgBundle.putString("errorCode", "1005141003");
            msgBundle.putString("errorDesc", result.getString("msg"));
            String toastMsg = result.getString("msg") + "[" + result.getString("resp") + "]";
            showToast(toastMsg);
        } else if (isAppealRequired(result)) {
            code = 4;
            String sessionCode = "";
            if (result != null) {
                // The session code comes from the UPSCAFaceCheckResult stored under originObj. If
                // that is absent, an empty string is sent under "msg".
                UPSCAFaceCheckResult faceCheckResult = (UPSCAFaceCheckResult)
                        result.getSerializable("originObj");
                if (faceCheckResult != null) {
                    sessionCode = faceCheckResult.getSessionCode();
                }
            }

            msgBundle.putString("msg", sessionCode);
        } else if (isRetryableCode(result)) {

            code = "4061".equals(result.getString("resp")) ? 8 : 9;
        } else {
            code = 3;
            // Unrecognised codes forward the whole server bundle unchanged, so its resp and msg
            // reach the result.
            msgBundle = result;
        }

        sendResult(code, msgBundle);
    }

    /**
     * Shows loading, then queues the appeal URL fetch on the single-thread pool.
     */
    final void requestAppealUrl(String sessionCode, String backUrl) {
        showLoading();
        UPUtils.singleThreadPoolExecute(new AppealUrlTask(this, sessionCode, backUrl));
    }

    /**
     * Passes the appeal URL and the fully qualified class name of the running subclass to
     * RealNameAppealActivity as extras.
     */
    void openAppealPage(String appealUrl) {
        Intent appealIntent = new Intent(this, RealNameAppealActivity.class);
        appealIntent.putExtra("appealUrl", appealUrl);
        appealIntent.putExtra("activityNameToAppealPage", getClass().getName());
        startActivity(appealIntent);
    }

    /**
     * Tries the app's own details page first, then the general application settings list. If
     * neither resolves to an activity, only a toast is shown. Both intents carry NEW_TASK.
     */
    final void openAppSettings(){
        Intent settingsIntent = new Intent();
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        settingsIntent.setData(Uri.parse("package:" + getPackageName()));
        if (settingsIntent.resolveActivity(getPackageManager()) == null) {
            settingsIntent = new Intent("android.settings.APPLICATION_SETTINGS");
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (settingsIntent.resolveActivity(getPackageManager()) == null) {
                showToast(getString(R.string.application_list_error));
                return;
            }
        }

        startActivity(settingsIntent);
    }

    protected void showFaceErrorDialog() {
        DialogUtils.DialogConfig.Builder2 builder = DialogUtils.DialogConfig.Builder2.create();
        builder.setRightText(getString(R.string.confirm));
        builder.setMessage(getString(R.string.error_real_face));
        builder.setSubMessage(getString(R.string.sub_error_real_face));
        // The face-error dialog confirms through AuthCancelListener, while the name-error dialog
        // below confirms through AuthErrorListener.
        builder.setConfirmListener(new AuthCancelListener(this));
        showDialog(builder.build());
    }

    protected void showNameErrorDialog() {
        DialogUtils.DialogConfig.Builder2 builder = DialogUtils.DialogConfig.Builder2.create();
        builder.setRightText(getString(R.string.confirm));
        builder.setMessage(getString(R.string.error_real_name));
        builder.setSubMessage(getString(R.string.sub_error_real_name));
        builder.setConfirmListener(new AuthErrorListener(this));
        showDialog(builder.build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            // A denied or empty result offers a cancel/go-to-open dialog whose confirm goes to
            // AuthRetryListener, and a grant continues with requestFaceSn. Every request code,
            // including 2, is still passed to the superclass afterwards.
            if (permissions.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.DialogConfig.Builder2 builder = DialogUtils.DialogConfig.Builder2.create();

                builder.setLeftText(getString(R.string.cancel));
                builder.setRightText(getString(R.string.go_to_open));
                builder.setMessage(getString(R.string.no_camera_permission_alert));
                builder.setConfirmListener(new AuthRetryListener(this));
                showDialog(builder.build());
            } else {
                requestFaceSn();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
