/*
 * Holds the server configuration decoded by Gson: platform subject regexes under "subjects" and an
 * array of domain mappings under "domains". Callers look up a URL's mapped value through
 * getScaORTsmUrlByDomain, and checkUrlAndAndroidRegex checks that both the Android regex and a
 * mapping for the URL are present.
 */
package com.unionpay.tsm.utils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class UPTsmServerInfo {
	@SerializedName("subjects")
	private UPTsmSubjectInfo subjectInfo;

	@SerializedName("domains")
	private UPTsmDomainInfo[] domainInfo;

	/**
	 * Returns true only when the Android regex is non-empty and the URL has a non-empty mapping.
	 * The regex itself is never matched against the URL here.
	 */
	public boolean checkUrlAndAndroidRegex(String url) {
		String regex = getSubjectRegexForAndroid();
		if (TextUtils.isEmpty(regex)) {
			return false;
		}

		String scaOrTsmUrl = getScaORTsmUrlByDomain(url);
		if (TextUtils.isEmpty(scaOrTsmUrl)) {
			return false;
		}
		return true;
	}

	/**
	 * Searches the entries in order with exact, case-sensitive equals, so with duplicate domains
	 * the first entry wins. It returns null when the array is null, the URL is null or empty, or
	 * nothing matches. Each element must be non-null, because getDomain is called on it.
	 */
	private String getUrlByDomain(String url, UPTsmDomainInfo[] domainInfo) {
		if (domainInfo == null || TextUtils.isEmpty(url)) {
			return null;
		}
		UPTsmDomainInfo domainInfos = null;
		for (int i = 0; i < domainInfo.length; i++) {
			domainInfos = domainInfo[i];
			if (url.equals(domainInfos.getDomain())) {
				return domainInfos.getDomainMapping();
			}
		}

		return null;
	}

	public UPTsmDomainInfo[] getDomainInfo() {
		return domainInfo;
	}

	public String getScaORTsmUrlByDomain(String url) {
		return getUrlByDomain(url, domainInfo);
	}

	public UPTsmSubjectInfo getSubjectInfo() {
		return subjectInfo;
	}

	/**
	 * Returns null when the "subjects" object was missing, so callers must handle null and empty
	 * alike.
	 */
	public String getSubjectRegexForAndroid() {
		if (subjectInfo != null) {
			return subjectInfo.getAndroidRegex();
		}
		return null;

	}

	public void setDomainInfo(UPTsmDomainInfo[] domainInfo) {
		this.domainInfo = domainInfo;
	}

	public void setSubjectInfo(UPTsmSubjectInfo subjectInfo) {
		this.subjectInfo = subjectInfo;
	}

	@Override
	public String toString() {
		return "UPTsmServerInfo{" +
				"subjectInfo=" + subjectInfo +
				", domainInfo=" + Arrays.toString(domainInfo) +
				'}';
	}
}
