package com.unionpay.mobile.android.model.gson;

/*
 * 手机号验证响应
 */

public class UPCellVerifyResp {
}
