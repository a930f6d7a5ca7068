/* Stand-in for the client SDK of the other TSM service app: the channel id (a()) and the answer to SELECT (b()). */
package com.unionpay.tsmservice.result;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenChannelResult implements Parcelable {
    private final String channel;
    private final String selectResponse;

    public OpenChannelResult(String channel, String selectResponse) {
        this.channel = channel;
        this.selectResponse = selectResponse;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return selectResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(selectResponse);
    }
}
