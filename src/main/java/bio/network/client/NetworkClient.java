/*
 * Posts an anti-hack request to the antiHack endpoint under the domain base URL and passes the
 * reply to whichever BioIdentifyCallback is set when the reply arrives. The request is wrapped in
 * BaseRequest and tagged with RequestTag.ANTI_HACK(requestCode). The same requestCode comes back
 * on both success and failure, so a receiver with several requests in flight can match each reply
 * to its request.
 */
package bio.network.client;

import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseRequest;
import com.unionpay.bioidentifylib.network.base.BioIdentifyCallback;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.AntiHackRequest;
import com.unionpay.bioidentifylib.network.bean.response.AntiHackResponse;
import com.unionpay.liveness.utils.ServerUrls;

import okhttp3.Call;

/**
 * 防劫持请求：应答按请求id交给当前回调，未设置回调时丢弃
 */
public class NetworkClient {

    /**
     * volatile so a callback set on one thread is seen by the reply handlers, whichever thread
     * they run on, without locking.
     */
    private volatile BioIdentifyCallback mCallback;

    public void setCallback(BioIdentifyCallback callback) {
        mCallback = callback;
    }

    public void send(AntiHackRequest request, final int requestCode) {
        String url = ServerUrls.getDomainBaseUrl() + "antiHack";
        OkHttpUtils.getInstance().postObject(url, new BaseRequest<>(request),
                new BaseCallback<AntiHackResponse>(AntiHackResponse.class) {
                    @Override
                    public void onSuccess(Call call, AntiHackResponse data) {
                        // Read once into a local, so a concurrent setCallback(null) between the
                        // null check and the call can't cause a NullPointerException.
                        BioIdentifyCallback callback = mCallback;
                        if (callback != null) {
                            callback.onResponse(RequestTag.Type.ANTI_HACK, data, requestCode);
                        }
                    }

                    @Override
                    public void onFail(Call call, String code, String msg) {
                        BioIdentifyCallback callback = mCallback;
                        if (callback != null) {
                            callback.onFail(RequestTag.Type.ANTI_HACK, code, msg, requestCode);
                        }
                    }
                }, RequestTag.ANTI_HACK(requestCode));
    }
}
