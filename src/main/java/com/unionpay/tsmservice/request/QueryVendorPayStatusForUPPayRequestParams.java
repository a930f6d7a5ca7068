/*
 * Carries an order number as a Parcelable request. It is written after the base-class fields and
 * read back in the same place. toString shows the number in quotes.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryVendorPayStatusForUPPayRequestParams extends RequestParams
{
    public static final Parcelable.Creator<QueryVendorPayStatusForUPPayRequestParams> CREATOR;
    public String orderNumber;
    
    static {
        CREATOR = new QueryVendorPayStatusForUPPayRequestParamsCreator();
    }
    
    public QueryVendorPayStatusForUPPayRequestParams() {
    }
    
    public QueryVendorPayStatusForUPPayRequestParams(final Parcel parcel) {
        super(parcel);
        this.orderNumber = parcel.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getOrderNumber() {
        return this.orderNumber;
    }
    
    public void setOrderNumber(final String orderNumber) {
        this.orderNumber = orderNumber;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Builds the text in fixed pieces. For example, orderNumber "123" yields
        // QueryVendorPayStatusForUPPayRequestParams{mOrderNumber='123'}, and a null order number
        // prints as 'null' between the quotes.
        sb.append("QueryVendorPayStatusForUPPayRequestParams{mOrderNumber='");
        sb.append(this.orderNumber);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.orderNumber);
    }
}
