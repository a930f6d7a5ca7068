/*
 * Identifies which secure channel to close by a string id, appended to the parcel after the
 * inherited request fields.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关闭安全通道参数
 * 
 */
public class CloseChannelRequestParams extends RequestParams {
    public static final Parcelable.Creator<CloseChannelRequestParams> CREATOR = new CloseChannelRequestParamsCreator();
    public String channelId;

    
    public CloseChannelRequestParams(){
        
    }
    
    public CloseChannelRequestParams(Parcel in) {
        super(in);
        // The id is the only extra value, read once the base class has consumed its own fields; a
        // null id stays null.
        channelId = in.readString();
    }
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(channelId);
    }
}
