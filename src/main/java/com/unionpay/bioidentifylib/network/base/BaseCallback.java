/*
 * Adapts OkHttp's Callback to a result-based API in which subclasses implement onSuccess and
 * onFail instead of reading raw responses. Transport failures and body-read errors both go through
 * onException, which logs the error and reports the network error code and message. A body that
 * JsonUtil cannot parse as a BaseResponse, with its data typed as mResClazz, is reported as the
 * internal error pair. A parsed envelope with code "0000" hands its data to onSuccess, and any
 * other code passes the envelope's code and message to onFail.
 */
package com.unionpay.bioidentifylib.network.base;

import static com.unionpay.bioidentifylib.base.Constants.ResPair.INTERNAL_ERROR;
import static com.unionpay.bioidentifylib.base.Constants.ResPair.NETWORK_MAIN_ERROR;

import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class BaseCallback<T> implements Callback {

    private static final String TAG = "BaseCallback";

    /**
     * Class handed to JsonUtil.fromJson as the type of the envelope's data field.
     */
    private final Class<T> mResClazz;

    public BaseCallback(Class<T> clazz) {
        mResClazz = clazz;
    }

    /**
     * 因接口请求异常而回调的接口方法
     */
    public void onException(Call call, IOException e) {
        // Overridable. By default every IOException becomes the same fixed network error code and
        // message, so onFail cannot tell transport failures apart.
        BioLog.debug("BioIdentify", "Request " + call.request().url() + " exception:" + e);
        onFail(call, NETWORK_MAIN_ERROR.code, NETWORK_MAIN_ERROR.msg);
    }

    public abstract void onFail(Call call, String code, String msg);

    @Override
    public final void onFailure(Call call, IOException e) {
        onException(call, e);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response != null && response.body() != null) {
            String responseBody;
            try {
                // OkHttp lets a response body be consumed only once, so it is read into a string
                // before parsing.
                responseBody = response.body().string();
            } catch (IOException e) {
                onException(call, e);
                return;
            }
            BaseResponse baseResponse = null;
            try {
                baseResponse = JsonUtil.fromJson(responseBody, BaseResponse.class, mResClazz);
            } catch (Exception e) {
                BioLog.error("BioIdentify", e.toString());
                onFail(call, INTERNAL_ERROR.code, INTERNAL_ERROR.msg);
                return;
            }
            // When parsing yields null, the HTTP status is reported instead; for example, a 502
            // response becomes onFail(call, "502", reason phrase).
            if (baseResponse != null) {
                switch (baseResponse.getCode()) {
                    case "0000":
                        // Only "0000" counts as success. getCode never returns null, so a missing
                        // code reaches the default branch as an empty string.
                        onSuccess(call, (T) baseResponse.getData());
                        break;
                    default:
                        onFail(call, baseResponse.getCode(), baseResponse.getMsg());
                        break;
                }
            } else {
                onFail(call, String.valueOf(response.code()), response.message());
            }
        }
    }

    public abstract void onSuccess(Call call, T data);
}
