/*
 * Asks for an account balance by AppID and account number; the AppID is parcelled as a nested
 * object, then the account number as a string.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * 查询账户余额参数
 * 
 */
public class GetAccountBalanceRequestParams extends RequestParams {
    public static final Parcelable.Creator<GetAccountBalanceRequestParams> CREATOR = new GetAccountBalanceRequestParamsCreator();
    public AppID appId;
    public String accountNo;

    public GetAccountBalanceRequestParams() {
    }

    public GetAccountBalanceRequestParams(Parcel in) {
        super(in);
        appId = in.readParcelable(AppID.class.getClassLoader());
        // Read after the AppID to match writeToParcel; a missing account number arrives as null.
        accountNo = in.readString();
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public AppID getAppId() {
        return this.appId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
        // The parcelable must come first here, since the constructor reads it before the string.
        dest.writeString(accountNo);
    }
}
