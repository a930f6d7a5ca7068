/*
 * Handles each message posted by RealNameFaceActivity.sendResult. It stores the code and bundle on
 * the activity, hides the loading view and finishes, which leaves onDestroy to report the stored
 * values.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FaceResultHandler implements Handler.Callback {

    final RealNameFaceActivity activity;

    FaceResultHandler(RealNameFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.resultCode = msg.what;
        activity.resultBundle = (Bundle) msg.obj;

        activity.hideLoading();
        activity.finish();
        return true;
    }
}
