/*
 * Holds an electronic cash top-up: the target AppID, an amount string, an order number and a
 * remark, flattened after the base fields in that fixed order and read back identically.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

/**
 * 电子现金充值
 * 
 */
public class ECashTopUpRequestParams extends RequestParams {
    public static final Parcelable.Creator<ECashTopUpRequestParams> CREATOR = new ECashTopUpRequestParamsCreator();
    public AppID appId;
    /**
     * Starts as "0" so a request built without setAmount still has a value; the Parcel constructor
     * overwrites it with whatever was written.
     */
    public String amount = "0";
    /**
     * 充值订单号
     */
    public String orderNo;
    /*
     * 备注信息
     */
    public String remark;

    public ECashTopUpRequestParams() {
    }

    public ECashTopUpRequestParams(Parcel in) {
        super(in);
        appId = in.readParcelable(AppID.class.getClassLoader());
        // A null amount written by the sender arrives as null here, replacing the "0" default
        // rather than keeping it.
        amount = in.readString();
        orderNo = in.readString();
        remark = in.readString();
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public AppID getAppId() {
        return this.appId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return this.amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
        // Order must stay amount, orderNo, remark, since all three are strings and a swap would
        // silently exchange values instead of failing.
        dest.writeString(amount);
        dest.writeString(orderNo);
        dest.writeString(remark);
    }
}
