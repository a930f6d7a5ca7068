/*
 * Holds the wallet domain tables that Gson fills from the JSON keys "01", "02" and "03", and looks
 * up mapped URLs in them. Every public query goes through getUrlByDomain, a linear search that
 * returns the mapping of the first entry whose domain equals the given name. The "03" table is
 * searched for the fixed name "domainRegularAndroid" to get the Android subject regex.
 */
package com.unionpay.tsm.utils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UPTsmWalletServerInfo
{
    @SerializedName("03")
    private UPTsmDomainInfo[] walletSubjectInfo;
    @SerializedName("01")
    private UPTsmDomainInfo[] staticDomainInfo;
    @SerializedName("02")
    private UPTsmDomainInfo[] dynDomainInfo;
    
    /**
     * A null table, an empty domain or no match gives null.
     */
    private String getUrlByDomain(String domain, UPTsmDomainInfo[] domainInfo)
    {
        if (domainInfo == null || TextUtils.isEmpty(domain))
        {
            return null;
        }
        
        for (int index = 0; index < domainInfo.length; index++)
        {
            if (domain.equals(domainInfo[index].getDomain()))
            {
                return domainInfo[index].getDomainMapping();
            }
        }
        
        return null;
    }

    /**
     * True only when a subject regex is present and urlStr is a domain in the static table.
     */
    public boolean checkWalletUrlAndAndroidRegex(String urlStr)
    {
        return !TextUtils.isEmpty(getWalletSubjectRegexForAndroid())
                && !TextUtils.isEmpty(getUrlByDomain(urlStr, staticDomainInfo));
    }
    
    public String getWalletDynamicUrlByDomain(String domain)
    {
        return getUrlByDomain(domain, dynDomainInfo);
    }
    
    public String getWalletStaticUrlByDomain(String domain)
    {
        return getUrlByDomain(domain, staticDomainInfo);
    }
    
    public String getWalletSubjectRegexForAndroid()
    {
        return getUrlByDomain("domainRegularAndroid", walletSubjectInfo);
    }
}
