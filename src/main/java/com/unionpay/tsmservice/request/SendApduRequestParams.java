package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request holding an APDU command and response as strings, parcelled command first after the base
 * fields.
 */
public class SendApduRequestParams extends RequestParams
{
    public static final Parcelable.Creator<SendApduRequestParams> CREATOR;
    public String apduCommand;
    public String apduResponse;
    
    static {
        CREATOR = new SendApduRequestParamsCreator();
    }
    
    public SendApduRequestParams() {
    }
    
    /**
     * Reads apduCommand, then apduResponse. Both are strings, so a reversed order here or in
     * writeToParcel would swap them without any error.
     */
    public SendApduRequestParams(final Parcel parcel) {
        super(parcel);
        this.apduCommand = parcel.readString();
        this.apduResponse = parcel.readString();
    }
    
    public String getApduCommand() {
        return this.apduCommand;
    }
    
    public void setApduCommand(final String apduCommand) {
        this.apduCommand = apduCommand;
    }
    
    public String getApduResponse() {
        return this.apduResponse;
    }
    
    public void setApduResponse(final String apduResponse) {
        this.apduResponse = apduResponse;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.apduCommand);
        parcel.writeString(this.apduResponse);
    }
}
