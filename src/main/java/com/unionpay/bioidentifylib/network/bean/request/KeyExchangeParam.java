/*
 * Process-wide key-exchange payload holding the app's package name and signature, the device id,
 * the OS release, the order id and fixed type and SDK strings. The field initializers read
 * DataEngine and its application context. DataEngine.init must therefore have run before the first
 * getInstance call, or construction fails.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.unionpay.bioidentifylib.network.base.DataEngine;
import com.unionpay.liveness.utils.AppSignHelper;

/**
 * key交換 发送的数据类
 */

public class KeyExchangeParam {
    /**
     * Fields are read from DataEngine once, when the first instance is built, except orderId,
     * which is refreshed on every getInstance call. Later deviceId changes are not picked up.
     */
    private static KeyExchangeParam sInstance;

    @SerializedName("appId")
    private String appId = DataEngine.getInstance().getApplicationContext().getPackageName();
    @SerializedName("appSign")
    private String appSign = AppSignHelper.getAppSign(DataEngine.getInstance().getApplicationContext());
    @SerializedName("appType")
    private String appType = "and";
    @SerializedName("orderId")
    private String orderId = DataEngine.getInstance().getOrderId();
    @SerializedName("devCode")
    private String devCode = DataEngine.getInstance().getDeviceId();
    @SerializedName("osVer")
    private String osVer = Build.VERSION.RELEASE;
    @SerializedName("sdkType")
    private String sdkType = "dev_risk";
    @SerializedName("faceSdkVer")
    private String faceSdkVer = "4.5.2C.1D";

    private KeyExchangeParam() {

    }

    public static KeyExchangeParam getInstance() {
        if (sInstance == null) {
            synchronized (KeyExchangeParam.class) {
                if (sInstance == null) {
                    sInstance = new KeyExchangeParam();
                }
            }
        }
        // For example, after setOrderId("A") and then setOrderId("B"), the next getInstance
        // returns the same object with orderId set to "B".
        sInstance.orderId = DataEngine.getInstance().getOrderId();
        return sInstance;
    }
}
