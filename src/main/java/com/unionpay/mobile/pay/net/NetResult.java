/*
 * Carries one finished request's status code, response text and callback options from the worker
 * thread to NetManager's main-thread handler.
 */
package com.unionpay.mobile.pay.net;

import com.unionpay.network.model.NetResponse;

/**
 * 网络请求结果
 * 
 */
public class NetResult {
	// 内容
	public String response;
	// 状态
	public int status;
	// 回调信息
	public NetResponse options;

	public NetResult(int status, String response, NetResponse options) {
		super();
		this.status = status;
		this.response = response;
		this.options = options;
	}
}
