/*
 * Carries two strings, fixed at construction, across a Parcel. writeToParcel writes downloadUrl
 * then clientDigest, and CREATOR reads them back in that order into the constructor. A null in
 * either field survives the round trip, since writeString and readString both carry null.
 */
package com.unionpay.tsmservice.mi.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client update that the init answer announces, handed to UPTsmDownloadService: where to
 * download it and the SHA-1 digest the downloaded file must have.
 */
public class UpdateInfo implements Parcelable {
    private final String downloadUrl;
    private final String clientDigest;

    public UpdateInfo(String downloadUrl, String clientDigest) {
        this.downloadUrl = downloadUrl;
        this.clientDigest = clientDigest;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getClientDigest() {
        return clientDigest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(clientDigest);
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills downloadUrl;
            // swapping the writes or the parameters would swap the two fields.
            return new UpdateInfo(in.readString(), in.readString());
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
