/*
 * Sends a device-information string as a Parcelable request. It is placed after the base-class
 * fields on write and read back from there.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public class InitRequestParams extends RequestParams
{
    public static final Parcelable.Creator<InitRequestParams> CREATOR;
    public String deviceInfo;
    
    static {
        CREATOR = new InitRequestParamsCreator();
    }
    
    public InitRequestParams() {
        // Starts deviceInfo as an empty string rather than null, so getDeviceInfo returns a
        // non-null value until a caller sets one.
        this.deviceInfo = "";
    }
    
    public InitRequestParams(final Parcel parcel) {
        super(parcel);
        // This empty value is overwritten by the read that follows, which returns null if null was
        // written.
        this.deviceInfo = "";
        this.deviceInfo = parcel.readString();
    }
    
    public String getDeviceInfo() {
        return this.deviceInfo;
    }
    
    public void setDeviceInfo(final String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.deviceInfo);
    }
}
