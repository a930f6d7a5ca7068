/*
 * Lets a parcel be turned back into a wallet client request, and typed arrays of it be allocated.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public final class GetCurrentWalletClientRequestParamsCreator implements Parcelable.Creator<GetCurrentWalletClientRequestParams> {
    @Override
    public final GetCurrentWalletClientRequestParams createFromParcel(Parcel source) {
        // All field decoding happens in the request's Parcel constructor, which must read in its
        // writer's order.
        return new GetCurrentWalletClientRequestParams(source);
    }

    @Override
    public final GetCurrentWalletClientRequestParams[] newArray(int size) {
        return new GetCurrentWalletClientRequestParams[size];
    }
}
