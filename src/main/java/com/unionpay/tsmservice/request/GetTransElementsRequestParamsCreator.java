/*
 * Restores GetTransElementsRequestParams by delegating to its Parcel constructor, and supplies
 * arrays of that type sized by n, with every slot null.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetTransElementsRequestParamsCreator implements Parcelable.Creator<GetTransElementsRequestParams>
{
    @Override
    public final GetTransElementsRequestParams createFromParcel(final Parcel parcel) {
        return new GetTransElementsRequestParams(parcel);
    }
    
    @Override
    public final GetTransElementsRequestParams[] newArray(final int n) {
        return new GetTransElementsRequestParams[n];
    }
}
