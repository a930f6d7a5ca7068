/*
 * Callback for dialog button clicks; it receives the dialog so the listener can dismiss it itself.
 */
package cn.lansatec.libproject.dialog;

import android.app.Dialog;

public interface OnDialogClickListener {
    /**
     * @param button 被点击按钮的id
     */
    void onDialogClick(Dialog dialog, int button);
}
