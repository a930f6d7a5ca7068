/*
 * Bundles an AppID, a phone number and an auth code into a Parcelable request. After the
 * base-class fields the three values follow a fixed order that the Parcel constructor and
 * writeToParcel share.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

public class GetSMSAuthCodeRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetSMSAuthCodeRequestParams> CREATOR;
    public AppID appId;
    public String authCode;
    public String phoneNumber;
    
    static {
        CREATOR = new GetSMSAuthCodeRequestParamsCreator();
    }
    
    public GetSMSAuthCodeRequestParams() {
    }
    
    public GetSMSAuthCodeRequestParams(final Parcel parcel) {
        super(parcel);
        // Passes AppID's own class loader so the nested Parcelable's class is resolved when it is
        // read back. A null AppID written by writeParcelable comes back as null.
        this.appId = (AppID)parcel.readParcelable(AppID.class.getClassLoader());
        this.phoneNumber = parcel.readString();
        this.authCode = parcel.readString();
    }
    
    public void setAppId(final AppID appId) {
        this.appId = appId;
    }
    
    public AppID getAppId() {
        return this.appId;
    }
    
    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }
    
    public String getAuthCode() {
        return this.authCode;
    }
    
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // phoneNumber and authCode are both strings, so reversing them here or in the constructor
        // would silently exchange their values.
        parcel.writeParcelable(this.appId, n);
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.authCode);
    }
}
