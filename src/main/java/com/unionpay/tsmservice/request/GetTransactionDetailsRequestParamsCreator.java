/*
 * Turns a Parcel back into GetTransactionDetailsRequestParams by calling its Parcel constructor,
 * and allocates typed arrays of length n for the Parcelable framework, all slots initially null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetTransactionDetailsRequestParamsCreator implements Parcelable.Creator<GetTransactionDetailsRequestParams>
{
    @Override
    public final GetTransactionDetailsRequestParams createFromParcel(final Parcel parcel) {
        return new GetTransactionDetailsRequestParams(parcel);
    }
    
    @Override
    public final GetTransactionDetailsRequestParams[] newArray(final int n) {
        return new GetTransactionDetailsRequestParams[n];
    }
}
