package com.unionpay.tsm.sca;

/**
 * SCA Provider 标志接口
 */
public interface SCAProviderMarker {
}
