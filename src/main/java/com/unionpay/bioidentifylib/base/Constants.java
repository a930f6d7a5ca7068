/*
 * Defines fixed constants: the server addresses, read from a native bridge, and the result codes
 * with messages that the library reports.
 */
package com.unionpay.bioidentifylib.base;

import com.unionpay.facepay.utils.UPBioJNIBridge;

/**
 * 静态固定常量
 */
public interface Constants {
    /**
     * 服务器地址
     */
    interface ServerUrls {
        /**
         * Read once, when the interface is first initialized; keyUrl below is built from it at the
         * same time.
         */
        String serverUrl = UPBioJNIBridge.getServerUrl();
        /**
         * "getkey" is appended with no separator, so any needed slash must already end serverUrl.
         */
        String keyUrl = serverUrl + "getkey";
    }

    /**
     * 通用提示信息
     */
    enum ResPair {
        TAMPERRED("5000", "报文被篡改"),
        EXCEED_EXCHANGE_TIMES("6000", "密钥交换超过最大重试次数：1"),
        /**
         * Several entries share code "999", so code alone cannot tell them apart; compare the
         * constant itself or msg.
         */
        NETWORK_TIME_OUT("999", "网络超时"),
        NETWORK_ERROR("999", "网络错误"),
        KEY_EXCHANGE_ERROR("999", "交换密钥失败"),
        NETWORK_MAIN_ERROR("999", "网络不给力"),
        INTERNAL_ERROR("999", "内部错误"),
        AUTHORIZATION_CODE_EXPIRE("998", "初始化失败,授权码无效"),
        EXCEED_RETRY_TIMES("995", "超出重试次数"),
        DO_IT_LATER("997", "稍后再说"),
        USER_CANCEL("996", "用户取消"),
        PARAM_ERR("999", "活体参数错误"),
        PARAM_ACTION_ERR("999", "活体动作参数错误");
        public final String code;
        public final String msg;

        ResPair(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
