/*
 * Carries an AppID plus a map of extra string values for a download application request, flattened
 * after the base fields in the order appId then map.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

import java.util.HashMap;
import java.util.Map;

/**
 * App下载申请参数
 * 
 */
public class AppDownloadApplyRequestParams extends RequestParams {

    public static final Parcelable.Creator<AppDownloadApplyRequestParams> CREATOR = new AppDownloadApplyRequestParamsCreator();
    public AppID appId;
    public HashMap<String, String> map;

    public AppDownloadApplyRequestParams() {
    }

    public AppDownloadApplyRequestParams(Parcel in) {
        super(in);
        appId = in.readParcelable(AppID.class.getClassLoader());
        // Must follow the AppID read, since writeToParcel emits the map last; a null map is
        // restored as null.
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
        // Exposes the same HashMap instance held in the field, typed as Map, so callers can still
        // mutate it.
        return map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appId, flags);
        dest.writeMap(map);
    }
}
