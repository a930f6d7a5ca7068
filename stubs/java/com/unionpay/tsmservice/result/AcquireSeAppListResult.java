/* Stand-in for the client SDK of the other TSM service app: the SE id (a()) and its card applications (b()). */
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.data.SeAppDetail;

public class AcquireSeAppListResult implements Parcelable {
    private final String seId;
    private final SeAppDetail[] details;

    public AcquireSeAppListResult(String seId, SeAppDetail[] details) {
        this.seId = seId;
        this.details = details;
    }

    public String a() {
        return seId;
    }

    public SeAppDetail[] b() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seId);
        dest.writeTypedArray(details, flags);
    }
}
