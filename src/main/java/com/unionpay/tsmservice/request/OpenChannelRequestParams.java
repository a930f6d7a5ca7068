package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request carrying one channel id string after the base fields.
 */
public class OpenChannelRequestParams extends RequestParams {
    public static final Parcelable.Creator<OpenChannelRequestParams> CREATOR;
    public String channelId;

    static {
        CREATOR = new OpenChannelRequestParamsCreator();
    }

    public OpenChannelRequestParams() {
    }

    /**
     * Reads a single string after super, which must stay in step with writeToParcel.
     */
    public OpenChannelRequestParams(Parcel in) {
        super(in);
        this.channelId = in.readString();
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.channelId);
    }
}
