/*
 * Uploads a pending video on the IntentService worker thread. For each intent it reads the file
 * and its info from the shared UploadDataManager singleton and sends them through its own
 * BioIdentifyClient, registering itself as listener. The success and failure callbacks only log.
 * onDestroy clears the listener again.
 */
package com.unionpay.liveness.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.unionpay.bioidentifylib.BioIdentifyClient;
import com.unionpay.bioidentifylib.network.request.upload.UploadVideoRequest;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.base.RequestListener;
import com.unionpay.bioidentifylib.network.base.UploadDataManager;
import com.unionpay.facepay.utils.UPLogUtil;

public class UploadFileService extends IntentService implements RequestListener {

    /**
     * Each service instance owns its client, and the listener is attached to it per request.
     */
    private BioIdentifyClient uploader = new BioIdentifyClient();

    public UploadFileService() {
        super("upload_file_service");
    }

    @Override
    public void onSuccess(RequestTag.Type type, Object result, int requestId) {
        UPLogUtil.w("BioIdentify", "upload video obejct ");
    }

    @Override
    public void onFailure(RequestTag.Type type, String failure, String etd, int requestId) {
        // Only the etd text is logged; the failure argument is dropped.
        UPLogUtil.w("BioIdentify", "upload video msg: " + etd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BioIdentifyClient client = uploader;
        if (client != null) {
            // Detaches the service so callbacks that arrive after destruction do not reach it.
            client.setRequestListener((RequestListener) null);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // With no pending file, nothing is sent and neither callback runs.
            if (UploadDataManager.getInstance().getUploadFile() != null) {
                uploader.setRequestListener(this);
                uploader.sendRequest(new UploadVideoRequest.Builder()
                        .setUploadFile(UploadDataManager.getInstance().getUploadFile())
                        .setUploadInfo(UploadDataManager.getInstance().getUploadInfo())
                        .build(), 998);
            }
        } catch (Exception ex) {
            // Any exception is only printed, so a failed build or send ends this intent quietly.
            ex.printStackTrace();
        }
    }
}
