/*
 * Routes the liveness dialog's two buttons. Cancel closes the hosting activity and reports code
 * 997 to the front-detect callback, if one is configured. Restart dismisses the dialog, resets the
 * fragment's state and calls increase on the fragment's bioManager.
 */
package com.unionpay.liveshield.ui;

import android.app.Dialog;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.dialog.OnDialogClickListener;

class LiveDialogClickListener implements OnDialogClickListener {
    final UPLiveFragment fragment;

    LiveDialogClickListener(UPLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(Dialog dialog, int button) {
        if (button == R.id.cw_live_cancel) {
            fragment.finishActivity();
            // With no front-detect callback set, cancel only finishes the activity and nothing is
            // reported.
            if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
                // 997: liveness detection cancelled from the dialog
                Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessCancel(997);
            }
        } else if (button == R.id.cw_live_restart) {
            dialog.dismiss();
            fragment.resetState();
            fragment.bioManager.increase();
        }
    }
}
