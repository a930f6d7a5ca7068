/*
 * Request payload of nine string fields, which Gson serializes under the names in the
 * SerializedName annotations. The Builder collects the fields through chained setters, and build
 * passes them positionally to the constructor. Any field that is never set stays null. toString
 * masks hackParames and prints the other fields as they are.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>大数项请求</p>
 * <p>request参数对象</p>
 */
public class AntiHackRequest {
    /**
     * The JSON key is spelled hackParames exactly as written. Renaming the annotation value would
     * change the wire format.
     */
    @SerializedName("hackParames")
    private String hackParames; // 防劫持参数

    @SerializedName("orderId")
    private String orderId; // 本次交易的订单号

    @SerializedName("sign")
    private String sign;

    @SerializedName("authTimes")
    private String authTimes; // 人脸验证次数

    @SerializedName("authResult")
    private String authResult; // 交易结果

    @SerializedName("moveSet")
    private String moveSet; // 运动集合

    @SerializedName("faceCollectMode")
    private String faceCollectMode; // 人脸录制模式

    @SerializedName("totalTime")
    private String totalTime; // 录制的总时长

    @SerializedName("timeLength")
    private String timeLength; // 人脸验证时长

    /**
     * All nine parameters are Strings passed by position, so swapping two arguments still
     * compiles. Going through the Builder keeps each value tied to its named setter.
     */
    public AntiHackRequest(String hackParames, String orderId, String sign, String authTimes,
                            String authResult, String moveSet, String faceCollectMode,
                            String totalTime, String timeLength) {
        this.hackParames = hackParames;
        this.orderId = orderId;
        this.sign = sign;
        this.authTimes = authTimes;
        this.authResult = authResult;
        this.moveSet = moveSet;
        this.faceCollectMode = faceCollectMode;
        this.totalTime = totalTime;
        this.timeLength = timeLength;
    }

    @Override
    public String toString() {
        // hackParames is replaced by a fixed mask, and the remaining eight fields appear verbatim.
        return "AntiHackRequest{" +
                "hackParames=******'', " +
                "orderId='" + orderId + '\'' +
                ", sign='" + sign + '\'' +
                ", authTimes='" + authTimes + '\'' +
                ", authResult='" + authResult + '\'' +
                ", moveSet='" + moveSet + '\'' +
                ", faceCollectMode='" + faceCollectMode + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", timeLength='" + timeLength + '\'' +
                '}';
    }

    /**
     * 类构造器
     */
    public static class Builder {
        private String hackParames; // 防劫持参数
        private String orderId; // 本次交易的订单号
        private String sign;
        private String authTimes; // 人脸验证次数
        private String authResult; // 交易结果
        private String moveSet; // 运动集合
        private String faceCollectMode; // 人脸录制模式
        private String totalTime; // 录制的总时长
        private String timeLength; // 人脸验证时长

        /**
         * Nothing is validated here. Fields left unset go out as null, and Gson omits null fields
         * from the JSON under its default settings.
         */
        public AntiHackRequest build() {
            return new AntiHackRequest(hackParames, orderId, sign, authTimes,
                    authResult, moveSet, faceCollectMode, totalTime, timeLength);
        }

        /**
         * Setters may be called in any order and more than once; the last value set wins.
         */
        public AntiHackRequest.Builder hackParames(String hackParames) {
            this.hackParames = hackParames;
            return this;
        }

        public AntiHackRequest.Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public AntiHackRequest.Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        public AntiHackRequest.Builder authTimes(String authTimes) {
            this.authTimes = authTimes;
            return this;
        }

        public AntiHackRequest.Builder authResult(String authResult) {
            this.authResult = authResult;
            return this;
        }

        public AntiHackRequest.Builder moveSet(String moveSet) {
            this.moveSet = moveSet;
            return this;
        }

        public AntiHackRequest.Builder faceCollectMode(String faceCollectMode) {
            this.faceCollectMode = faceCollectMode;
            return this;
        }

        public AntiHackRequest.Builder totalTime(String totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        public AntiHackRequest.Builder timeLength(String timeLength) {
            this.timeLength = timeLength;
            return this;
        }
    }
}
