/*
 * Holds an application AID and version pair that can cross process boundaries as a Parcelable,
 * with CREATOR rebuilding instances through the Parcel constructor.
 */
package com.unionpay.tsmservice.mi;

import android.os.Parcel;
import android.os.Parcelable;

public class AppID implements Parcelable {
    /**
     * Both fields start empty, but every constructor overwrites them, possibly with null.
     */
    String appAid = "";
    String appVersion = "";

    public static final Creator<AppID> CREATOR = new AppIdCreator();

    /**
     * Reads in the same order writeToParcel writes, AID first and then version; changing one order
     * without the other swaps the two values.
     */
    public AppID(Parcel parcel) {
        this.appAid = parcel.readString();
        this.appVersion = parcel.readString();
    }

    public AppID(String appAid, String appVersion) {
        this.appAid = appAid;
        this.appVersion = appVersion;
    }

    public int describeContents() {
        return 0;
    }

    public String getAppAid() {
        return this.appAid;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppAid(String appAid) {
        this.appAid = appAid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.appAid);
        parcel.writeString(this.appVersion);
    }
}
