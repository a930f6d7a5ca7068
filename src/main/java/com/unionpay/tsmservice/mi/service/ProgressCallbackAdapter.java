/*
 * Adapts OnProgressUpdateListener to a remote ITsmProgressCallback, forwarding each progress value
 * unchanged, one call per update.
 */
package com.unionpay.tsmservice.mi.service;

import android.os.RemoteException;

import com.miui.tsmclientsdk.OnProgressUpdateListener;
import com.unionpay.tsmservice.mi.ITsmProgressCallback;

@SuppressWarnings("deprecation")
class ProgressCallbackAdapter implements OnProgressUpdateListener {

    /**
     * callback
     */
    final ITsmProgressCallback callback;

    /**
     * manager
     */
    final TsmMiService owner;

    /**
     * 构造方法
     */
    ProgressCallbackAdapter(TsmMiService manager, ITsmProgressCallback callback) {
        owner = manager;
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        try {
            // A RemoteException, such as one raised when the caller's process is gone, is printed
            // and dropped so the progress source is not interrupted.
            callback.onProgress(progress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
