/*
 * Stand-in for the older lansatec face liveness engine (cn.lansatec.LansatecSDK, a native library
 * with no published artifact) that LivenessActivity drives. A plain stand-in that lets the app's
 * code run: it holds no detection algorithm, and its licence check always refuses (cwInit fails).
 */
package cn.lansatec;

import android.content.Context;
import android.util.Base64;

import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.callback.LivessCallBack;
import cn.lansatec.jni.FaceParam;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class LansatecSDK {
    /** The engine's error for a licence it does not accept. */
    public static final int ERROR_LICENCE = 20007;

    public enum DetectType {
        LIVE_DETECT
    }

    private final FaceParam param = new FaceParam();
    private FaceInfoCallback faceInfoCallback;
    private LivessCallBack livessCallBack;
    private boolean pushFrame = true;
    private byte[] lastFrame;
    private byte[] bestFace;

    public void setOperator(int operator) {
    }

    /** Checks the licence: the stand-in accepts none. */
    public int cwInit(Context context, String license) {
        return ERROR_LICENCE;
    }

    public void cwGetParam(FaceParam out) {
        out.max_face = param.max_face;
        out.min_face = param.min_face;
        out.max_brightness = param.max_brightness;
        out.flow_thres = param.flow_thres;
    }

    public void cwsetParam(FaceParam in) {
        cwGetParam(param);
        param.max_face = in.max_face;
        param.min_face = in.min_face;
        param.max_brightness = in.max_brightness;
        param.flow_thres = in.flow_thres;
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
        faceInfoCallback = callback;
    }

    public void cwLivessInfoCallback(LivessCallBack callback) {
        livessCallBack = callback;
    }

    public void setWorkType(DetectType type) {
    }

    public void cwResetLivenessTarget() {
        bestFace = null;
    }

    public void setStageflag(int stage) {
    }

    public void cwStartLivess(int action) {
    }

    public void cwStopLivess() {
    }

    public void setPushFrame(boolean push) {
        pushFrame = push;
    }

    /** Keeps the frame; the stand-in has no algorithm to detect faces in it. */
    public void cwPushFrame(byte[] data, int format, int width, int height, int rotation, int flip) {
        if (pushFrame) {
            lastFrame = data;
        }
    }

    public void cwClearBestFace() {
        bestFace = null;
    }

    public byte[] cwGetOriBestFace(String transIndex) {
        bestFace = lastFrame;
        return bestFace;
    }

    /** SHA-256 (hex) of the best face as it is sent, in Base64. */
    public String getSignData() {
        if (bestFace == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    Base64.encodeToString(bestFace, Base64.NO_WRAP).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void cwDeleteCacheFile() {
        lastFrame = null;
    }

    public void cwDestory() {
        faceInfoCallback = null;
        livessCallBack = null;
        lastFrame = null;
        bestFace = null;
    }
}
