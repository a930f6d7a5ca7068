/*
 * Keeps SensorData records in one process-wide map keyed by an event key. One step can store a
 * record, others can add extras to it, and a later step sends and drops it. Sending goes straight
 * to SensorsTracker.trackEvent with the record's own event name, so there is no name prefix or
 * cplc stamp, and nothing is sent while analytics is off.
 */
package com.unionpay.tsm.sensors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.unionpay.tsm.sensors.data.SensorData;

/**
 * 神策打点数据仓库
 */
public enum UPSensorsDataRepo {
    INSTANCE;
    /**
     * ConcurrentHashMap rejects null keys and values, so a null key or record throws
     * NullPointerException.
     */
    private final Map<String, SensorData> mDataRepo = new ConcurrentHashMap<>();

    public SensorData getSensorData(String key) {
        return mDataRepo.get(key);
    }

    /**
     * 向已有神策数据中存放额外数据
     *
     * @param key   事件key
     * @param field 域
     * @param data  数据
     */
    public void putAdditionalData(String key, String field, String data) {
        SensorData interfaceStandardData = mDataRepo.get(key);
        // Unknown keys are ignored; extras attach only to a record that is already stored.
        if (interfaceStandardData != null) {
            interfaceStandardData.putExtra(field, data);
        }
    }

    /**
     * 放入运营打点数据，key为事件key
     *
     * @param key  事件key
     * @param data 数据
     */
    public void putSensorData(String key, SensorData data) {
        mDataRepo.put(key, data);
    }

    public SensorData removeSensorData(String key) {
        return mDataRepo.remove(key);
    }

    public void track(String key) {
        trackWithExtraData(key, null);
    }

    public void trackAndRemove(String key) {
        track(key);
        // The record is sent before it is removed, so the lookup in track still finds it.
        removeSensorData(key);
    }

    /**
     * 上报神策数据
     *
     * @param key            事件key
     * @param additionalData 附加数据
     */
    public void trackWithExtraData(String key, Map<String, String> additionalData) {
        SensorData interfaceStandardData = mDataRepo.get(key);
        if (interfaceStandardData != null) {
            try {
                JSONObject jsonObject = interfaceStandardData.toJson();
                if (additionalData != null) {
                    for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                        // Applied after toJson, so an entry such as result_code overrides the
                        // stored field for this send only, since toJson builds a new object on
                        // each call.
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                SensorsTracker.trackEvent(interfaceStandardData.getEventName(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
