/*
 * Shows a dialog from a caller-supplied layout and forwards clicks on its cancel and restart
 * buttons to one listener, identified by view id.
 */
package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.lansatec.libproject.R;

/**
 * 检测失败/超时弹框：布局中的取消与重试按钮交给OnDialogClickListener
 */
public class LiveTimeOutDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener listener;

    public LiveTimeOutDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
        // Back key and outside touches can't dismiss it, so the user has to pick a button.
        setCancelable(false);
        // The layout must contain both cw_live_cancel and cw_live_restart; otherwise findViewById
        // returns null and the constructor throws.
        findViewById(R.id.cw_live_cancel).setOnClickListener(this);
        findViewById(R.id.cw_live_restart).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param type 弹框类型，本布局只有一种
     */
    public void show(int type) {
        show();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogClick(this, v.getId());
        }
    }
}
