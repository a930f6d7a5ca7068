/*
 * Uploads a recorded video for checking. sendRequest reads the whole file into memory, wraps it
 * with the order id in a CheckVideoRequest and posts it to the checkVideo path under the domain
 * base URL. The result reaches the listener through the anonymous BaseCallback, tagged CHECK_VIDEO
 * and carrying requestId so that answers can be matched to requests. The listener is read when the
 * answer arrives, so a listener set after sending still gets the answer, and clearing the listener
 * drops it.
 */
package com.unionpay.bioidentifylib;

import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseRequest;
import com.unionpay.bioidentifylib.network.base.RequestListener;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.CheckVideoRequest;
import com.unionpay.bioidentifylib.network.bean.response.CheckVideoResponse;
import com.unionpay.bioidentifylib.network.request.upload.UploadVideoRequest;
import com.unionpay.liveness.utils.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

/**
 * 视频上传：读出视频文件，按订单号上送checkVideo
 */
public class BioIdentifyClient {
    /**
     * volatile so that a listener set on one thread is seen by the callbacks, which may run on
     * another thread.
     */
    private volatile RequestListener listener;

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void sendRequest(UploadVideoRequest request, final int requestId) throws IOException {
        // The whole file is read before the request is built, so an unreadable file throws
        // IOException from sendRequest and nothing is sent.
        CheckVideoRequest body = new CheckVideoRequest.Builder()
                .video(read(request))
                .orderId(request.getUploadInfo())
                .build();
        OkHttpUtils.getInstance().postObject(ServerUrls.getDomainBaseUrl() + "checkVideo", new BaseRequest<>(body),
                new BaseCallback<CheckVideoResponse>(CheckVideoResponse.class) {
                    @Override
                    public void onSuccess(Call call, CheckVideoResponse data) {
                        // Copied to a local variable so that the null test and the call use the
                        // same listener.
                        RequestListener l = listener;
                        if (l != null) {
                            l.onSuccess(RequestTag.Type.CHECK_VIDEO, data, requestId);
                        }
                    }

                    @Override
                    public void onFail(Call call, String code, String msg) {
                        // Same single read as in onSuccess; with no listener the failure is
                        // dropped.
                        RequestListener l = listener;
                        if (l != null) {
                            l.onFailure(RequestTag.Type.CHECK_VIDEO, code, msg, requestId);
                        }
                    }
                }, RequestTag.CHECK_VIDEO(requestId));
    }

    private static byte[] read(UploadVideoRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(request.getUploadFile())) {
            byte[] buf = new byte[8192];
            // Stops when read returns 0 or -1; an empty file gives an empty video array.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
