/*
 * Holds the "subjects" object from the server configuration, mapping its "iOS" and "android" keys
 * to two regex strings; UPTsmServerInfo reads only the Android one.
 */
package com.unionpay.tsm.utils;

import com.google.gson.annotations.SerializedName;

public class UPTsmSubjectInfo {
	@SerializedName("iOS")
	private String iosRegex;
	@SerializedName("android")
	private String androidRegex;

	public String getAndroidRegex() {
		return androidRegex;
	}

	public String getIosRegex() {
		return iosRegex;
	}

	public void setAndroidRegex(String androidRegex) {
		this.androidRegex = androidRegex;
	}

	public void setIosRegex(String iosRegex) {
		this.iosRegex = iosRegex;
	}

	@Override
	public String toString() {
		return "UPTsmSubjectInfo{" +
				"androidRegex='" + androidRegex + '\'' +
				", iosRegex='" + iosRegex + '\'' +
				'}';
	}
}
