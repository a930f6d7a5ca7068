/*
 * Wraps a client ITsmCallback so that each outcome is first written into the SensorData record for
 * the session id given at construction and then forwarded to the wrapped callback. Both paths
 * stamp the end time, store a result code and call trackAndRemove. The record for sessionId must
 * already exist, because the returned data is used without a null check.
 */
package com.unionpay.tsmservice.mi.sensors;

import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.tsm.sensors.UPSensorsDataRepo;
import com.unionpay.tsm.sensors.data.SensorData;
import com.unionpay.tsmservice.mi.ITsmCallback;

public class SensorTrackingCallback extends ITsmCallback.Stub {
    private final ITsmCallback callback;
    private final String sessionId;

    public SensorTrackingCallback(ITsmCallback iTsmCallback, String sessionId) {
        this.callback = iTsmCallback;
        this.sessionId = sessionId;
    }

    @Override
    public void onError(String errorCode, String errorDesc) throws RemoteException {
        SensorData sensorData = UPSensorsDataRepo.INSTANCE.getSensorData(this.sessionId);
        sensorData.setEndTime(System.currentTimeMillis());
        sensorData.setResultCode(errorCode);
        sensorData.setResultMessage(errorDesc);
        // Tracking happens before forwarding, so the record is closed out even if the client call
        // then throws RemoteException.
        UPSensorsDataRepo.INSTANCE.trackAndRemove(this.sessionId);
        ITsmCallback iTsmCallback = this.callback;
        if (iTsmCallback != null) {
            iTsmCallback.onError(errorCode, errorDesc);
        }
    }

    @Override
    public void onResult(Bundle bundle) throws RemoteException {
        SensorData sensorData = UPSensorsDataRepo.INSTANCE.getSensorData(this.sessionId);
        sensorData.setEndTime(System.currentTimeMillis());
        // The code comes from the bundle's errorCode entry, or is empty when that entry is absent;
        // this path sets no result message.
        sensorData.setResultCode(bundle.getString("errorCode", ""));
        UPSensorsDataRepo.INSTANCE.trackAndRemove(this.sessionId);
        ITsmCallback iTsmCallback = this.callback;
        if (iTsmCallback != null) {
            iTsmCallback.onResult(bundle);
        }
    }
}
