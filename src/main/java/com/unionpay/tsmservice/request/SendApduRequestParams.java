package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request holding an APDU command and the channel it goes to, parcelled command first after the base
 * fields.
 */
public class SendApduRequestParams extends RequestParams
{
    public static final Parcelable.Creator<SendApduRequestParams> CREATOR;
    public String apduCommand;
    public String channel;
    
    static {
        CREATOR = new SendApduRequestParamsCreator();
    }
    
    public SendApduRequestParams() {
    }
    
    /**
     * Reads apduCommand, then channel. Both are strings, so a reversed order here or in
     * writeToParcel would swap them without any error.
     */
    public SendApduRequestParams(final Parcel parcel) {
        super(parcel);
        this.apduCommand = parcel.readString();
        this.channel = parcel.readString();
    }
    
    public String getApduCommand() {
        return this.apduCommand;
    }
    
    public void setApduCommand(final String apduCommand) {
        this.apduCommand = apduCommand;
    }
    
    public String getChannel() {
        return this.channel;
    }
    
    public void setChannel(final String channel) {
        this.channel = channel;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.apduCommand);
        parcel.writeString(this.channel);
    }
}
