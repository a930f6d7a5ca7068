/*
 * Enables analytics only when the caller matches the one package in the check. It stores the flag
 * through UPMiProxy and then initializes SensorsTracker with disableSensorData passed through.
 * Other callers cause no action.
 */
package com.unionpay.tsmservice.mi.service;

import android.content.Context;

import com.unionpay.mobile.pay.engine.mi.UPMiProxy;
import com.unionpay.tsm.sensors.SensorsTracker;

public class SensorsDataHelper {
    public static void enableSensorsData(String callerPackage, Context context, boolean disableSensorData) {
        if ("com.miui.tsmclient".equals(callerPackage)) {
            UPMiProxy.saveSensorsDataFlag(context, true);
            SensorsTracker.initialize(context, disableSensorData);
        }
    }
}
