/*
 * Runs on the auth activity's Handler and turns each result code that background tasks post
 * through sendResult into a UI step. Every known code first hides the loading indicator, and codes
 * 1, 6 and 10 also close the activity. Codes 4 and 7 raise two-button dialogs, code 5 opens the
 * appeal page with the URL from AppealUrlTask, and codes 8 and 9 hand over to the activity's own
 * error dialogs.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.tsmservice.mi.R;

class AuthMessageHandler implements Handler.Callback {
    final BaseAuthActivity activity;

    AuthMessageHandler(BaseAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle bundle;
        switch(message.what) {
            // Code 1 passes the message to dispatchMessage before finish, so its data is handled
            // while the activity is still open.
            case 1:
                this.activity.hideLoading();
                this.activity.dispatchMessage(message);
                this.activity.finish();
                return true;
            case 2:
                this.activity.hideLoading();
                return true;
            case 3:
                this.activity.hideLoading();
                bundle = (Bundle) message.obj;
                // The response code follows the text in brackets: msg "Failed" with resp "01"
                // shows "Failed[01]", and a missing entry prints as null.
                String respInBrackets ="[" + bundle.getString("resp") + "]";
                this.activity.showToast(bundle.getString("msg")+respInBrackets);
                return true;
            case 4:
                this.activity.hideLoading();
                // For code 4 the Bundle's msg entry carries the session code that the dialog's
                // confirm callback receives.
                String sessionCode = ((Bundle)message.obj).getString("msg");
                DialogUtils.DialogConfig.Builder2 appealBuilder = DialogUtils.DialogConfig.Builder2.create()
                        .setLeftText(this.activity.getString(R.string.cancel))
                        .setRightText(this.activity.getString(R.string.appeal))
                        .setMessage(this.activity.getString(R.string.appeal_prompt))
                        .setConfirmListener(new BackUrlCallback(this, sessionCode));
                this.activity.showDialog(appealBuilder.build());
                return true;
            case 5:
                this.activity.hideLoading();

                // Code 5 arrives from AppealUrlTask with the appeal URL under msg.
                bundle = (Bundle)message.obj;
                this.activity.openAppealPage(bundle.getString("msg"));
                return true;
            case 6:
            // Codes 6 and 10 share one path: the message is applied to the activity, and then the
            // activity closes.
            case 10:
                this.activity.hideLoading();
                this.activity.applyMessage(message);
                this.activity.finish();
                return true;
            case 7:
                this.activity.hideLoading();
                DialogUtils.DialogConfig.Builder2 retryBuilder = DialogUtils.DialogConfig.Builder2.create()
                        .setLeftText(this.activity.getString(R.string.exit))
                        .setRightText(this.activity.getString(R.string.retry))
                        .setMessage(this.activity.getString(R.string.real_name_error_network))
                        .setConfirmListener(new ActivityCallback(this));
                this.activity.showDialog(retryBuilder.build());
                return true;
            case 8:
                this.activity.hideLoading();
                this.activity.showNameErrorDialog();
                return true;
            case 9:
                this.activity.hideLoading();
                this.activity.showFaceErrorDialog();
                return true;
            // Codes 11, 12 and 13 carry the Bundles sent by FaceSnInfoTask,
            // AuthFaceCollectListener.onSuccess and FaceCheckTask.
            case 11:
                this.activity.hideLoading();
                bundle = (Bundle) message.obj;
                this.activity.handleFaceSnResult(bundle);
                return true;
            case 12:
                this.activity.hideLoading();
                bundle = (Bundle) message.obj;
                this.activity.handleBioInfo(bundle);
                return true;
            case 13:
                this.activity.hideLoading();
                bundle = (Bundle) message.obj;
                this.activity.handleFaceCheckResult(bundle);
                return true;
            // Unknown codes return false, so the Handler falls back to its own handleMessage.
            default:
                return false;
        }
    }
}
