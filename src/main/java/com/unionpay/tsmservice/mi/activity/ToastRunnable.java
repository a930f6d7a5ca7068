/*
 * Shows a short toast, centred on screen, that uses the custom toast layout and puts the given
 * text in its message view.
 */
package com.unionpay.tsmservice.mi.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.tsmservice.mi.R;

class ToastRunnable implements Runnable {

    final BaseActivity activity;
    final String text;

    ToastRunnable(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast toast = new Toast(activity.getApplicationContext());
        // Inflated with no parent view, so the layout's root layout parameters are not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.view_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast_msg)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
