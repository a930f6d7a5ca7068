/*
 * Request payload that carries a recorded video and the order id. The Builder accepts raw video
 * bytes and Base64-encodes them in build, so the serialized video field is text.
 */
package com.unionpay.bioidentifylib.network.bean.request;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * <p>上传人脸库项请求</p>
 * <p>request参数对象</p>
 */
public class CheckVideoRequest {
    @SerializedName("video")
    private String video; // 录制的视频流，经Base64编码

    @SerializedName("orderId")
    private String orderId; // 本次交易的订单号

    public CheckVideoRequest(String video, String orderId) {
        this.video = video;
        this.orderId = orderId;
    }

    /**
     * 类构造器
     */
    public static class Builder {
        private byte[] video; // 录制的视频流
        private String orderId; // 本次交易的订单号

        public CheckVideoRequest build() {
            // NO_WRAP leaves no line breaks in the encoded text. Base64 turns every 3 bytes into 4
            // characters, so a 3,000-byte video becomes a 4,000-character string.
            return new CheckVideoRequest(Base64.encodeToString(video, Base64.NO_WRAP), orderId);
        }

        public CheckVideoRequest.Builder video(byte[] video) {
            this.video = video;
            return this;
        }

        public CheckVideoRequest.Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }
    }
}
