package com.unionpay.mobile.pay.model;

/**
 * 手机号核验。
 */
public class UPCellVerifyResp {
}
