/*
 * Holds a command name and its parameter string for an extended command, flattened after the base
 * fields with the command first.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扩展命令执行参数
 * 
 */
public class ExecuteCmdRequestParams extends RequestParams {
    public static final Parcelable.Creator<ExecuteCmdRequestParams> CREATOR = new ExecuteCmdRequestParamsCreator();
    public String command;
    public String parameters;

    public ExecuteCmdRequestParams() {
    }

    public ExecuteCmdRequestParams(Parcel in) {
        super(in);
        // Command is read before parameters because writeToParcel emits them in that order; both
        // being strings, a mismatch would swap them unnoticed.
        command = in.readString();
        parameters = in.readString();
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null values round trip as null through writeString and readString.
        dest.writeString(command);
        dest.writeString(parameters);
    }
}
