/*
 * Carries a download-info Bundle as a Parcelable request. It is appended after the base-class
 * fields and read back by the Parcel constructor at the same position.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PreDownloadRequestParams extends RequestParams
{
    public static final Parcelable.Creator<PreDownloadRequestParams> CREATOR;
    public Bundle downloadInfo;
    
    static {
        CREATOR = new PreDownloadRequestParamsCreator();
    }
    
    public PreDownloadRequestParams() {
    }
    
    public PreDownloadRequestParams(final Parcel parcel) {
        super(parcel);
        this.downloadInfo = parcel.readBundle();
    }
    
    public void setDownloadInfo(final Bundle downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    
    public Bundle getDownloadInfo() {
        return this.downloadInfo;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // A null downloadInfo is written as a null Bundle, and readBundle returns it as null, so
        // nothing is substituted on the way.
        parcel.writeBundle(this.downloadInfo);
    }
}
