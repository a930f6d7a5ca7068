/*
 * Holds a resource Bundle, an order number and an application id as a Parcelable request,
 * flattened after the base-class fields. toString renders the same three values in a
 * brace-delimited form.
 */
package com.unionpay.tsmservice.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class OnlinePaymentVerifyRequestParams extends RequestParams {
    public static final Parcelable.Creator<OnlinePaymentVerifyRequestParams> CREATOR;
    public String aid;
    public String orderNumber;
    public Bundle resource;

    static {
        CREATOR = new OnlinePaymentVerifyRequestParamsCreator();
    }

    public OnlinePaymentVerifyRequestParams() {
    }

    /**
     * Reads the Bundle, then the order number, then aid, matching writeToParcel. The two strings
     * share a type, so swapping their reads would exchange the values without any error.
     */
    public OnlinePaymentVerifyRequestParams(Parcel in) {
        super(in);
        this.resource = in.readBundle();
        this.orderNumber = in.readString();
        this.aid = in.readString();
    }

    public void setResource(Bundle mResource) {
        this.resource = mResource;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String mAId) {
        this.aid = mAId;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public void setOrderNumber(String mOrderNumber) {
        this.orderNumber = mOrderNumber;
    }

    public Bundle getResource() {
        return this.resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // For example, orderNumber "A1" and aid null render as ", mOrderNumber='A1',
        // mAId='null'}", and a null resource shows as "mResource=null".
        return "OnlinePaymentVerifyRequestParams{mResource=" + this.resource + ", mOrderNumber='" + this.orderNumber + '\'' + ", mAId='" + this.aid + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(this.resource);
        out.writeString(this.orderNumber);
        out.writeString(this.aid);
    }
}
