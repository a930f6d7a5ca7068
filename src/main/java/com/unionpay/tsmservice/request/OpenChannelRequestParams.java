package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request carrying the AID of the application to open a channel to, after the base fields.
 */
public class OpenChannelRequestParams extends RequestParams {
    public static final Parcelable.Creator<OpenChannelRequestParams> CREATOR;
    public String aid;

    static {
        CREATOR = new OpenChannelRequestParamsCreator();
    }

    public OpenChannelRequestParams() {
    }

    /**
     * Reads the AID after super, which must stay in step with writeToParcel.
     */
    public OpenChannelRequestParams(Parcel in) {
        super(in);
        this.aid = in.readString();
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.aid);
    }
}
