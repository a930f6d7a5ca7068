/*
 * Carries a Bundle for an SE app list query across process boundaries; writeToParcel writes the
 * inherited request fields and then the bundle, and the Parcel constructor reads them back in that
 * same order.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 向TSM查询SE应用列表的请求参数
 *
 */
public class AcquireSEAppListRequestParams extends RequestParams {
    public Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null bundle survives the round trip as null, because readBundle returns null for what
        // writeBundle stores for null.
        dest.writeBundle(this.bundle);
    }

    public static final Parcelable.Creator<AcquireSEAppListRequestParams> CREATOR = new AcquireSEAppListRequestParamsCreator();

    public AcquireSEAppListRequestParams() {
    }

    public AcquireSEAppListRequestParams(Parcel in) {
        super(in);
        bundle = in.readBundle();
    }
}
