/*
 * Mutable record of one interface call for analytics: identity, device and result fields, start
 * and end times, and free-form extras. A record is made directly or through Builder2, stored in
 * UPSensorsDataRepo, and flattened by toJson when it is sent. toJson derives handle_time from the
 * two times and writes extras last. String fields start as empty strings, so their keys appear in
 * the JSON even when they were never set.
 */
package com.unionpay.tsm.sensors.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用神策打点数据
 */
public class SensorData {
    /**
     * Not written by toJson; the repository passes it as the event name. It starts as null here
     * but as empty through Builder2.
     */
    private String mEventName;
    private String clientCcn = "";
    //调用方ccn
    private String callerCcn = "";
    private String callerHash = "";
    private String clientVersion = "";
    private String osVersion = "";
    private String deviceModel = "";
    //手机制造商
    private String manufacturer = "";
    private String cplc = "";
    private String seid = "";
    private String isWifi = "";
    private String invokeNo = "";
    private String handleTime = "";
    private String resultCode = "";
    private String serverResultCode = "";
    private String resultMessage = "";
    private String exception = "";
    /**
     * A value of 0 means unset for the handle_time calculation in toJson.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Final and never null; getExtraData returns this live map, and Builder2.build writes into it
     * directly.
     */
    private final Map<String, String> extraData = new HashMap<>();

    public Map<String, String> getExtraData() {
        return extraData;
    }

    /**
     * Pair this with setStartTime; toJson derives handle_time only when both times are set.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCallerCcn(String callerCcn) {
        this.callerCcn = callerCcn;
    }

    /**
     * A repeated key replaces the earlier value, and a key that matches a standard field name
     * overrides that field in toJson.
     */
    public void putExtra(String key, String value) {
        extraData.put(key, value);
    }

    @Override
    public String toString() {
        // Lists only the standard fields; extras are not included.
        return "InterfaceStandardData{" +
                "mEventName='" + mEventName + '\'' +
                ", clientCcn='" + clientCcn + '\'' +
                ", callerCcn='" + callerCcn + '\'' +
                ", callerHash='" + callerHash + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", cplc='" + cplc + '\'' +
                ", seid='" + seid + '\'' +
                ", isWifi='" + isWifi + '\'' +
                ", invokeNo='" + invokeNo + '\'' +
                ", handleTime='" + handleTime + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", serverResultCode='" + serverResultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", exception='" + exception + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public String getEventName() {
        return mEventName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCallerHash(String callerHash) {
        this.callerHash = callerHash;
    }

    /**
     * Each call builds a new object, so callers can add to the result without changing the record.
     * A field set to null through its setter is left out, because org.json's put with a null value
     * removes the mapping.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("client_ccn", clientCcn);
        jsonObject.put("caller_ccn", callerCcn);
        jsonObject.put("caller_hash", callerHash);
        jsonObject.put("client_version", clientVersion);
        jsonObject.put("os_version", osVersion);
        jsonObject.put("device_model", deviceModel);
        jsonObject.put("manufacturer", manufacturer);
        jsonObject.put("cplc", cplc);
        jsonObject.put("seid", seid);
        jsonObject.put("invoke_no", invokeNo);
        jsonObject.put("is_wifi", isWifi);
        // Set only when both times are non-zero and start is not after end. Start 1000 and end
        // 1450 give "450", and equal times give "0". End 0, or start 2000 with end 1450, gives an
        // empty string.
        jsonObject.put("handle_time", (startTime != 0 && endTime != 0 && (startTime <= endTime)) ? String.valueOf(endTime - startTime) : "");
        jsonObject.put("result_code", resultCode);
        jsonObject.put("server_result_code", serverResultCode);
        jsonObject.put("result_message", resultMessage);

        jsonObject.put("exception", exception);
        if (extraData != null) {
            // Written after the standard keys, so an extra named seid replaces the seid value.
            for (Map.Entry<String, String> entry : extraData.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject;
    }

    public void setClientCcn(String clientCcn) {
        this.clientCcn = clientCcn;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setInvokeNo(String invokeNo) {
        this.invokeNo = invokeNo;
    }

    public void setWifi(String wifi) {
        isWifi = wifi;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void setServerResultCode(String serverResultCode) {
        this.serverResultCode = serverResultCode;
    }


    /**
     * Fluent builder with a private constructor, reached through create(); each setter returns
     * this for chaining. It has no setters for the result fields, exception or end time, so those
     * stay empty or 0 in a built record unless they are set on the record afterwards.
     */
    public static final class Builder2 {
        private String clientCcn = "";
        //调用方ccn
        private String callerCcn = "";
        private String callerHash = "";
        private String clientVersion = "";
        private String osVersion = "";
        private String deviceModel = "";
        private String manufacturer = "";
        private String cplc = "";
        private String seid = "";
        private String isWifi = "";
        private String invokeNo = "";
        private String resultCode = "";
        private String serverResultCode = "";
        private String resultMessage = "";
        private String exception = "";
        private long startTime = 0;
        private long endTime = 0;
        /**
         * Defaults to empty, unlike SensorData itself, so a built record has a null event name
         * only if setEventName(null) was called.
         */
        private String eventName = "";
        private Map<String, String> extraData = new HashMap<>();

        private Builder2() {

        }

        public static Builder2 create() {
            return new Builder2();
        }

        public Builder2 setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder2 setCallerCcn(String callerCcn) {
            this.callerCcn = callerCcn;
            return this;
        }

        public Builder2 setCallerHash(String callerHash) {
            this.callerHash = callerHash;
            return this;
        }


        /**
         * Copies the builder's fields into a new record, so calling build twice yields two
         * independent records. Extras are copied with putAll, so later changes to one record's
         * extras reach neither the builder nor other records.
         */
        public SensorData build() {
            SensorData data = new SensorData();
            data.setClientCcn(clientCcn);
            data.setCallerCcn(callerCcn);
            data.setCallerHash(callerHash);
            data.setClientVersion(clientVersion);
            data.setOsVersion(osVersion);
            data.setDeviceModel(deviceModel);
            data.setManufacturer(manufacturer);
            data.setCplc(cplc);
            data.setSeid(seid);
            data.setWifi(isWifi);
            data.setInvokeNo(invokeNo);
            data.setResultCode(resultCode);
            data.setServerResultCode(serverResultCode);
            data.setResultMessage(resultMessage);
            data.setException(exception);
            data.setStartTime(startTime);
            data.setEndTime(endTime);
            data.setEventName(eventName);
            if (extraData != null) {
                data.getExtraData().putAll(extraData);
            }
            return data;
        }

        public Builder2 setClientCcn(String client_ccn) {
            this.clientCcn = client_ccn;
            return this;
        }

        public Builder2 setClientVersion(String client_version) {
            this.clientVersion = client_version;
            return this;
        }

        public Builder2 setCplc(String cplc) {
            this.cplc = cplc;
            return this;
        }

        public Builder2 setDeviceModel(String device_model) {
            this.deviceModel = device_model;
            return this;
        }

        public Builder2 setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder2 setInvokeNo(String invokeNo) {
            this.invokeNo = invokeNo;
            return this;
        }


        public Builder2 setWifi(String wifi) {
            isWifi = wifi;
            return this;
        }

        public Builder2 setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder2 setOsVersion(String os_version) {
            this.osVersion = os_version;
            return this;
        }


        public Builder2 setSeid(String seid) {
            this.seid = seid;
            return this;
        }
    }

}
