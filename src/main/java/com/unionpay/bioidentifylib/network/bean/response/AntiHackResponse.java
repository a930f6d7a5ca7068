/*
 * Gson bean that reads one JSON key, photoToken, into a String field; the setter and getter only
 * store and return it.
 */
package com.unionpay.bioidentifylib.network.bean.response;

import com.google.gson.annotations.SerializedName;

public class AntiHackResponse {

    @SerializedName("photoToken")
    private String photoToken;

    public String getPhotoToken() {
        return photoToken;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

}
