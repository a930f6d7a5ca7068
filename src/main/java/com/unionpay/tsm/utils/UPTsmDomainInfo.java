/*
 * Holds one Gson-mapped entry of the server's "domains" array, pairing a domain string with its
 * mapped value; UPTsmServerInfo scans these entries and returns the mapping of the first one whose
 * domain exactly equals a given URL.
 */
package com.unionpay.tsm.utils;

import com.google.gson.annotations.SerializedName;

public class UPTsmDomainInfo {
	@SerializedName("domain")
	private String domain;

	@SerializedName("domainMapping")
	private String domainMapping;

	public String getDomain() {
		return domain;
	}

	public String getDomainMapping() {
		return domainMapping;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDomainMapping(String domainMapping) {
		this.domainMapping = domainMapping;
	}

	@Override
	public String toString() {
		return "UPTsmDomainInfo{" +
				"domain='" + domain + '\'' +
				", domainMapping='" + domainMapping + '\'' +
				'}';
	}
}
