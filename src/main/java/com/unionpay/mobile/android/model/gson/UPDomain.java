/*
 * Holds the app server domain and the Android domain regular expression from a configuration
 * response, both returned unchanged by their getters.
 */
package com.unionpay.mobile.android.model.gson;

import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;

/*
 * 域名模型
 */

public class UPDomain {

	// 服务器域名
	@SerializedName("app_server")
	@Option(true)
	public String mServer;

	// 域名正则
	@SerializedName("domain_regular_android")
	@Option(true)
	public String mDomainRegular;

	public String getDomainRegular() {
		return mDomainRegular;
	}

	public String getServer() {
		return mServer;
	}

}
