/*
 * Handles the result of the device security data request started by DeviceDetectRunnable. On
 * success it uploads the returned device id, data and key, together with the runnable's orderId,
 * to the devRiskAnalyze endpoint. The upload's outcome is only logged; nothing from it reaches the
 * face collection listener.
 */
package com.unionpay.liveness.utils;

import com.baidu.haotian.ac.SafeVerifyData;
import com.baidu.haotian.ac.SafeVerifyDataCallback;
import com.unionpay.bioidentifylib.network.OkHttpUtils;
import com.unionpay.bioidentifylib.network.base.BaseCallback;
import com.unionpay.bioidentifylib.network.base.BaseRequest;
import com.unionpay.bioidentifylib.network.base.RequestTag;
import com.unionpay.bioidentifylib.network.bean.request.DeviceHackRequest;
import com.unionpay.bioidentifylib.network.bean.response.BaseResponse;

import okhttp3.Call;

class DeviceSafeDataCallback implements SafeVerifyDataCallback {
    final DeviceDetectRunnable owner;

    DeviceSafeDataCallback(DeviceDetectRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onEnd(int code, SafeVerifyData info, String retMsg) {
        // Any code other than 1 counts as failure: it is logged, no upload happens, and info is
        // not read.
        if (code != 1) {
            BioLog.debug("BioIdentify", "==========获取安全数据失败=============" + code);
            return;
        }
        String sKey = info.sKey;
        String xDeviceId = info.xDeviceId;
        String data = info.data;
        BioLog.debug("BioIdentify", "=======获取安全数据成功====" + " \nxDeviceId=" + xDeviceId
                + "\nsecData=" + data + "\norderId = " + owner.orderId);

        BioLog.debug("BioIdentify", "============开始上送设备数据============");

        // Built from the domain base URL, the same base the first liveness parameter download
        // uses.
        String url = ServerUrls.getDomainBaseUrl() + "devRiskAnalyze";
        BioLog.debug("BioIdentify", "设备信息上传URL地址：" + url);

        DeviceHackRequest r = new DeviceHackRequest.Builder()
                .xDevice(xDeviceId)
                .devData(data)
                .sKey(sKey)
                .orderId(owner.orderId)
                .build();

        // Tagged with REQUEST_ID_DEVICE_SEND_DATA to tell it apart from UPBioManager's other
        // requests; the response's devData label is logged only when a response object is present.
        OkHttpUtils.getInstance().postObject(url, new BaseRequest<>(r), new BaseCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public void onSuccess(Call call, BaseResponse response) {
                BioLog.error("BioIdentify", "==========设备信息上传success==========" );
                if (response != null) {
                    String data = response.getDevData();
                    BioLog.error("BioIdentify", "==========返回标签=" + data);
                }
            }

            @Override
            public void onFail(Call call, String code, String msg) {
                BioLog.error("BioIdentify", "==========设备信息上传fail==========" + "code=" + code + "msg===" + msg);
            }
        }, RequestTag.PARAM_DOWNLOAD(UPBioManager.REQUEST_ID_DEVICE_SEND_DATA));
    }
}
