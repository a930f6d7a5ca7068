/*
 * Routes messages posted to the real-name auth activity's Handler, first hiding the loading
 * indicator for each known code. Codes -1 and 3 show the String in obj as a toast, and code 3 also
 * finishes with result 2. Code 1 finishes with RESULT_OK. Code 4 offers an appeal dialog whose
 * confirm, through AppealBackListener, requests an appeal URL for the session code, and code 5
 * opens that URL.
 */
package com.unionpay.tsmservice.mi.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.unionpay.tsmservice.mi.R;
import com.unionpay.tsmservice.mi.utils.UPLog;

class RealNameHandler implements Handler.Callback {
    final RealNameAuthActivity activity;

    RealNameHandler(RealNameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
            case -1:
                this.activity.hideLoading();
                this.activity.showToast((String)message.obj);
                return true;
            case 1:
                this.activity.hideLoading();
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return true;
            case 2:
                this.activity.hideLoading();
                return true;
            case 3:
                this.activity.hideLoading();
                this.activity.showToast((String)message.obj);
                this.activity.setResult(2);
                this.activity.finish();
                return true;
            case 4:
                this.activity.hideLoading();
                UPLog.d("msg.obj received");
                // Unlike in AuthMessageHandler, obj here is the plain String and not a Bundle.
                String sessionCode = (String)message.obj;
                DialogUtils.DialogConfig.Builder2 builder = DialogUtils.DialogConfig.Builder2.create()
                        .setLeftText(this.activity.getString(R.string.cancel))
                        .setRightText(this.activity.getString(R.string.appeal))
                        .setMessage(this.activity.getString(R.string.appeal_prompt))
                        .setConfirmListener(new AppealBackListener(this, sessionCode));

                this.activity.showDialog(builder.build());
                return true;
            case 5:
                this.activity.hideLoading();
                this.activity.openAppeal((String)message.obj);
                return true;
            default:
                // Unknown codes return false, so the Handler handles them itself.
                return false;
        }
    }

}
