package com.unionpay.bioidentifylib.base;

/**
 * 服务地址配置
 */
public interface ServerConfig {
    /**
     * 密钥交换地址
     */
    String KEY_EXCHANGE_URL = Constants.ServerUrls.keyUrl;
}
