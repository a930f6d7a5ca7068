/*
 * Shared behaviour for the module's activities. Each subclass chooses a secure window through
 * isSecure. Other parts are a reusable confirm/cancel dialog built from a DialogConfig, toasts
 * posted to the UI thread, a loading overlay attached to the decor view, and a fixed font scale.
 * The same isSecure answer controls both the activity window and every dialog window, so a secure
 * page stays secure while a dialog covers it.
 */
package com.unionpay.tsmservice.mi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.unionpay.tsmservice.mi.R;

public abstract class BaseActivity extends Activity implements DialogUtils {

    /**
     * Inflated on the first showLoading and then kept, so later calls only change its visibility.
     */
    private View loadingView;
    /**
     * One AlertDialog per activity, created on the first showDialog and reused; each call replaces
     * its content view.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isSecure()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * When true, FLAG_SECURE is added to the window in onCreate and to every dialog shown, which
     * keeps the content out of screenshots and non-secure displays.
     */
    abstract boolean isSecure();

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, a new unattached View stands in, so the token lookup below never
        // runs on null.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showDialog(DialogUtils.DialogConfig config) {
        if (config == null) {
            return;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(config.cancelable);
        // After show, the dialog window is centred and widened to the full screen width before the
        // content view is set.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        if (isSecure()) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.view_up_dialog, null);
        TextView titleTxt = dialogView.findViewById(R.id.tv_title);
        titleTxt.setText(config.message);
        TextView msgTxt = dialogView.findViewById(R.id.tv_sub_title);
        // A null or empty subMessage hides the second text line instead of showing a blank one.
        if (TextUtils.isEmpty(config.subMessage)) {
            msgTxt.setVisibility(View.GONE);
        } else {
            msgTxt.setText(config.subMessage);
        }

        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        // Without leftText the dialog has one button. The confirm button is always shown, even
        // when rightText is null.
        if (TextUtils.isEmpty(config.leftText)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(config.leftText);
            btnCancel.setOnClickListener(new CancelClickListener(this, config));
        }
        btnConfirm.setText(config.rightText);
        btnConfirm.setOnClickListener(new ConfirmClickListener(this, config));

        dialog.setContentView(dialogView);
    }

    public void showToast(String msg) {
        // Goes through runOnUiThread so worker threads can call it directly.
        runOnUiThread(new ToastRunnable(this, msg));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        // Forces a font scale of 1.0, so the system font-size setting does not enlarge these
        // layouts.
        config.fontScale = 1.0f;
        Context context = newBase.createConfigurationContext(config);

        super.attachBaseContext(context);
    }

    public void showLoading() {
        if (loadingView == null) {
            ViewGroup ui = (ViewGroup) getWindow().getDecorView();
            loadingView = View.inflate(this, R.layout.view_up_loading, null);
            ui.addView(loadingView);
        }
        // bringToFront keeps the overlay above views that were added to the decor view after it.
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);

    }

    public void hideLoading() {
        // Does nothing before the first showLoading, or when the overlay is already hidden.
        if (loadingView != null &&
                loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
