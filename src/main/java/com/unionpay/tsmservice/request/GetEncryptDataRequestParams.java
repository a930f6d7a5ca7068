/*
 * Carries a source string and an integer encryption mode as a Parcelable request. The Parcel
 * constructor and writeToParcel handle the same fields in the same order, with the base-class
 * fields first.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GetEncryptDataRequestParams extends RequestParams
{
    public static final Parcelable.Creator<GetEncryptDataRequestParams> CREATOR;
    public int encryptMode;
    public String sourceData;
    
    static {
        CREATOR = new GetEncryptDataRequestParamsCreator();
    }
    
    public GetEncryptDataRequestParams() {
    }
    
    /**
     * Reads the mode as an int and then the source string, mirroring writeToParcel. Swapping these
     * two reads would misalign every value that follows.
     */
    public GetEncryptDataRequestParams(final Parcel parcel) {
        super(parcel);
        this.encryptMode = parcel.readInt();
        this.sourceData = parcel.readString();
    }
    
    public void setEncryptMode(final int i) {
        this.encryptMode = i;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getSourceData() {
        return this.sourceData;
    }
    
    public void setSourceData(final String i) {
        this.sourceData = i;
    }
    
    public int getEncryptMode() {
        return this.encryptMode;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.encryptMode);
        parcel.writeString(this.sourceData);
    }
}
