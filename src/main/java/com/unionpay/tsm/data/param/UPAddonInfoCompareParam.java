/*
 * Holds the host package name, SE ID, SE ID alias, alias type and TEE ID for an info-compare
 * request. The field names differ from the accessors: getSeID reads mSE_ID, getSeIDAlias reads
 * mSE_ID_Alias, getSeIDAliasType reads mSE_ID_Alias_Type and getTeeID reads mTEE_ID. Setters store
 * their final arguments unchanged.
 */
package com.unionpay.tsm.data.param;

public class UPAddonInfoCompareParam extends UPBaseParam {
    private String mHostPackageName;
    private String mSE_ID;
    private String mSE_ID_Alias;
    private String mSE_ID_Alias_Type;
    private String mTEE_ID;

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getSeID() {
        return mSE_ID;
    }

    public String getSeIDAlias() {
        return mSE_ID_Alias;
    }

    public String getSeIDAliasType() {
        return mSE_ID_Alias_Type;
    }

    public String getTeeID() {
        return mTEE_ID;
    }

    public void setHostPackageName(final String _hostPackageName) {
        this.mHostPackageName = _hostPackageName;
    }

    public void setSeID(final String _seID) {
        this.mSE_ID = _seID;
    }

    public void setSeIDAlias(final String _seIDAlias) {
        this.mSE_ID_Alias = _seIDAlias;
    }

    public void setSeIDAliasType(final String _seIDAliasType) {
        this.mSE_ID_Alias_Type = _seIDAliasType;
    }

    public void setTeeID(final String _teeID) {
        this.mTEE_ID = _teeID;
    }
}
