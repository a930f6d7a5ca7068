/*
 * Runs face-only real-name authentication without a form. onCreate decrypts the caller's request
 * and checks camera permission, then runs FaceCollectTask on a single background thread. Every
 * outcome goes through sendResult, which posts a message that FaceResultHandler stores before
 * finishing the activity. onDestroy then answers the caller's callback, treating code 1 as success
 * and 2 as cancel and using the stored errorCode and errorDesc for any other code. resultCode
 * starts at 2, so closing before any result arrives reports a cancel.
 */
package com.unionpay.tsmservice.mi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.common.request.RequestRealNameAuthentication;
import com.unionpay.tsmservice.mi.utils.IJniInterface;
import com.unionpay.tsmservice.mi.utils.UPRealNameCallbackManager;
import com.unionpay.tsmservice.mi.utils.UPUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RealNameFaceActivity extends BaseActivity {

    Bundle resultBundle = new Bundle();
    RequestRealNameAuthentication authRequest;
    int resultCode = 2;
    private String packageName = "";
    /**
     * Created when the activity is constructed on the main thread, so results sent from the
     * executor thread are handled on the main looper.
     */
    private final Handler handler = new Handler(new FaceResultHandler(this));
    /**
     * A single thread runs face tasks one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    final void sendResult(int code, Bundle bundle) {
        // The message carries the result code in what and the bundle in obj, and this method is
        // called from the executor thread and from the permission callback.
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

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
        packageName = pkg;
        String message = IJniInterface.dMWPN(pkg, encryptData);
        RequestRealNameAuthentication req = UPUtils.fromJson(message, RequestRealNameAuthentication.class);
        if (req == null) {
            return false;
        }
        authRequest = req;
        // The package name is stored before decoding and the request before the id check, so
        // onDestroy still answers the callback when either fails.
        if (TextUtils.isEmpty(authRequest.getUserId())
                || TextUtils.isEmpty(authRequest.getMerchantId())) {
            return false;
        }
        return true;
    }

    private boolean isFaceFailed(Bundle bundle) {

        if (bundle == null) {
            return false;
        }
        String resp = bundle.getString("resp");
        // Compares against "1003" ignoring case, and a null bundle or missing resp gives false.
        return "1003".equalsIgnoreCase(resp);
    }

    final boolean isSuccess(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String resp = bundle.getString("resp");
        // Only resp "0000" counts as success, and a null bundle or missing resp counts as failure.
        return "0000".equalsIgnoreCase(resp);
    }

    // Gives the face collect callback access to the private check
    static boolean checkFaceFailed(RealNameFaceActivity activity, Bundle bundle) {
        return activity.isFaceFailed(bundle);
    }

    private void checkCameraPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which starts collection
            // once permission is granted.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    1);
        } else {
            startFaceCollect();
        }
    }

    private void startFaceCollect() {

        // The loading view stays up until FaceResultHandler hides it when a result is handled.
        showLoading();
        executor.execute(new FaceCollectTask(this));
    }

    @Override
    boolean isSecure() {
        return true;
    }

    protected void checkParamsAndStart() {
        if (!parseIntent(getIntent())) {
            // Replacing the extras removes the encrypted payload from the intent before the
            // activity finishes.
            getIntent().replaceExtras(new Bundle());
            showToast(getString(R.string.parameter_passed_error));
            finish();
        } else {
            checkCameraPermission();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_real_face);
        checkParamsAndStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is reported when no callback is registered under the package name saved by
        // parseIntent.
        ITsmCallback callback = UPRealNameCallbackManager.INSTANCE.remove(packageName);
        if (callback != null) {
            try {
                if (resultCode == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", "10000");
                    callback.onResult(bundle);
                } else {
                    String errorCode;
                    String errorDesc;
                    if (resultCode == 2) {
                        errorCode = "1005100054";
                        errorDesc = "";
                    } else {
                        // Results -1, 3, 4 and 5 each come with a bundle holding errorCode and
                        // errorDesc, taken from the server or SDK message or from the camera
                        // refusal text.
                        errorCode = resultBundle.getString("errorCode");
                        errorDesc = resultBundle.getString("errorDesc");
                    }
                    callback.onError(errorCode, errorDesc);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // A request that is interrupted can return empty arrays, and the length check sends
            // that case to the denial branch.
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFaceCollect();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", "1005100055");
                bundle.putString("errorDesc", getString(R.string.user_refuse_camera));
                // Denial reports result 5 with error "1005100055" and the refusal text, and the
                // handler then finishes the activity.
                sendResult(5, bundle);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
