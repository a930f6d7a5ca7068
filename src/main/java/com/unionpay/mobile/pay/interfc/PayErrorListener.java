/*
 * Callbacks that receive a NetResponse plus either a message string or error details.
 */
package com.unionpay.mobile.pay.interfc;

import com.unionpay.network.model.NetResponse;

public interface PayErrorListener {

	void onMessage(NetResponse netResponse, String obj);

	void onError(NetResponse netResponse, int version, String title,
			String message, String extra);

}
