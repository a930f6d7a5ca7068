/*
 * Carries everything a successful session produced to FrontDetectCallback.onLivenessSuccess in one
 * object. It holds the result and anti-hack strings, encrypted and plain face images, action
 * images, per-action detection frames, video in Base64 and raw form, and a public key index. Every
 * field is assigned once in the constructor. Arrays and maps are stored as passed, so any later
 * change by their creator shows through the getters.
 */
package cn.lansatec.libproject.entity;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;

import java.util.HashMap;

/**
 * 活体通过后的结果：结果报文、防劫持串、最佳人脸图与各动作帧
 */
public class LiveInfo {
    private final String hackParams;
    private final String hackParamsEnc;
    private final byte[] encFaceData;
    private final byte[] faceData;
    private final byte[] clipFaceData;
    private final byte[] actionImages;
    private final HashMap<Integer, FaceDetectFrame> actionFrames;
    private final HashMap<Integer, FaceDetectFrame> finishFrames;
    private final String base64Video;
    private final byte[] videoData;
    private final int publicKeyIndex;

    public LiveInfo(String hackParams, String hackParamsEnc, byte[] encFaceData, byte[] faceData,
                    byte[] clipFaceData, byte[] actionImages,
                    HashMap<Integer, FaceDetectFrame> actionFrames,
                    HashMap<Integer, FaceDetectFrame> finishFrames, String base64Video,
                    byte[] videoData, int publicKeyIndex) {
        this.hackParams = hackParams;
        this.hackParamsEnc = hackParamsEnc;
        this.encFaceData = encFaceData;
        this.faceData = faceData;
        this.clipFaceData = clipFaceData;
        this.actionImages = actionImages;
        this.actionFrames = actionFrames;
        this.finishFrames = finishFrames;
        this.base64Video = base64Video;
        this.videoData = videoData;
        this.publicKeyIndex = publicKeyIndex;
    }

    public String getHackParams() {
        return hackParams;
    }

    public String getHackParamsEnc() {
        return hackParamsEnc;
    }

    public byte[] getVideoData() {
        return videoData;
    }
}
