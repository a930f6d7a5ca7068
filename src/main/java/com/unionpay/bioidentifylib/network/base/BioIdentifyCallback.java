package com.unionpay.bioidentifylib.network.base;

/**
 * bean类型的回调接口
 */
public interface BioIdentifyCallback<T> {

    /**
     * 接口成功回调
     *
     * @param type     请求接口的类型
     * @param response 请求到的数据对象
     * @param id       请求接口的id
     */
    void onResponse(RequestTag.Type type, T response, int id);

    /**
     * 接口失败回调
     *
     * @param type 请求接口的类型
     * @param code 返回的错误码
     * @param msg  返回的错误信息
     * @param id   请求接口的id
     */
    void onFail(RequestTag.Type type, String code, String msg, int id);
}
