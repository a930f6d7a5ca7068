/*
 * Carries the signed wallet domain data that Gson reads from the "sign" and "domainInfos" keys.
 * checkWalletUrlInfoSign encodes domainInfos as lowercase hex of its default-charset bytes, so
 * "{}" becomes "7b7d", and passes that with sign to UPTsmMessageFactory. parseWalletServerInfo
 * calls it before parsing domainInfos.
 */
package com.unionpay.tsm.utils;

import com.google.gson.annotations.SerializedName;

public class UPTsmWalletUrlParamInfo
{
    @SerializedName("sign")
    private String sign;
    @SerializedName("domainInfos")
    private String domainInfos;
    
    public boolean checkWalletUrlInfoSign()
    {
        return UPTsmMessageFactory.checkWalletUrlInfoSign(UPTsmUtils.bytesToHexString(domainInfos.getBytes()).toLowerCase(), sign);
    }
    public String getDomainInfos()
    {
        return domainInfos;
    }
    
    public String getSign()
    {
        return sign;
    }
    
    public void setDomainInfos(String domainInfos)
    {
        this.domainInfos = domainInfos;
    }
    
    public void setSign(String sign)
    {
        this.sign = sign;
    }
    
    @Override
    public String toString()
    {
        return "UPTsmWalletUrlParamInfo{" +
                "sign='" + sign + '\'' +
                ", domainInfos='" + domainInfos + '\'' +
                '}';
    }
}
