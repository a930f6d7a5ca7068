/*
 * Holds a Bundle for adding a card to a vendor wallet and flattens it after the base request
 * fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 	添加卡至厂商钱包的请求参数
 *
 */
public class AddCardToVendorPayRequestParams extends RequestParams {

    public static final Parcelable.Creator<AddCardToVendorPayRequestParams> CREATOR = new AddCardToVendorPayRequestParamsCreator();
    public Bundle bundle;

    public AddCardToVendorPayRequestParams() {
    }

    public AddCardToVendorPayRequestParams(Parcel in) {
        // Base fields sit ahead of the bundle in the parcel, so super(in) must run before
        // readBundle or every later read is misaligned.
        super(in);
        bundle = in.readBundle();
    }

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
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Keep this write order in step with the Parcel constructor above.
        parcel.writeBundle(this.bundle);
    }
}
