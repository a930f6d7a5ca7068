/*
 * Packs an AppID and a string map for a delete request; the Parcel constructor reads base fields,
 * then the ID, then the map, mirroring writeToParcel exactly, so any new field must be added to
 * both at the same position.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

import java.util.HashMap;
import java.util.Map;

/**
 * App删除参数
 * 
 */
public class AppDeleteRequestParams extends RequestParams {
    public AppID appId;
    public HashMap<String, String> map;

    public AppDeleteRequestParams() {
    }

    public AppDeleteRequestParams(Parcel in) {
        super(in);
        appId = in.readParcelable(AppID.class.getClassLoader());
        // A map written as null reads back as null, not as an empty map.
        map = in.readHashMap(HashMap.class.getClassLoader());
    }

    public void setAppId(AppID appId) {
        this.appId = appId;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public AppID getAppId() {
        return appId;
    }

    public Map<String, String> getMap() {
        // Returns the stored map itself rather than a copy, so edits by the caller change what
        // gets sent.
        return map;
    }

    public static final Parcelable.Creator<AppDeleteRequestParams> CREATOR = new AppDeleteRequestParamsCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
        dest.writeMap(map);
    }
}
