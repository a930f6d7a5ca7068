/*
 * Stand-in for the lansatec face liveness engine (native algorithm library, no published artifact).
 * A plain stand-in that lets the app's code run: it holds no detection algorithm, and its licence
 * check always refuses, so init() and activate() fail with the engine's licence error.
 */
package cn.lansatec;

import android.content.Context;
import android.util.Base64;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceLivingImg;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lansatec.live.define.CwFaceErrcode;

public class FaceSdk {
    /** The engine's error for a licence it does not accept. */
    public static final int ERROR_LICENCE = 20007;

    private final Map<String, Float> params = new HashMap<>();
    private DetectCallback detectCallback;
    private SdkListener sdkListener;
    private boolean detectEnabled;
    private FaceDetectFrame lastFrame;

    /** Checks the licence: the stand-in accepts none. */
    public int init(Context context, String licence, String packageLicence, String modelPath,
                    String logPath, int handleCount, boolean autoRotate) {
        return ERROR_LICENCE;
    }

    public int activate(String hostPackage, String packageName, String licence, String licenceLocal) {
        return ERROR_LICENCE;
    }

    public void setSdkListener(SdkListener listener) {
        sdkListener = listener;
    }

    public void setDetectCallback(DetectCallback callback) {
        detectCallback = callback;
    }

    public void setDetectEnabled(boolean enabled) {
        detectEnabled = enabled;
    }

    public void setParam(String key, float value) {
        params.put(key, value);
    }

    public void setSavePath(String path, boolean saveLog, boolean saveImage) {
    }

    public String getVersion() {
        return "stand-in";
    }

    /** Keeps the frame; the stand-in has no algorithm to detect faces in it. */
    public void pushFrame(FaceDetectFrame frame) {
        if (detectEnabled) {
            lastFrame = frame;
        }
    }

    public void reset() {
        lastFrame = null;
    }

    public FaceLivingImg getLivingImage(int index, int compressionRatio, int encryptType) {
        return lastFrame == null ? null : new FaceLivingImg(lastFrame.getData());
    }

    public boolean isFrontImageValid() {
        return lastFrame != null;
    }

    /** The result message (Base64, so it holds no comma) and, after a comma, its SHA-256 in hex. */
    public String getResultInfo(CwFaceErrcode code, int encryptType, int riskScore, String bizParams, int variant) {
        String json = "{\"code\":" + code.getValue() + ",\"risk\":" + riskScore + ",\"bizParams\":\""
                + bizParams + "\"}";
        String message = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return message + "," + hex;
        } catch (Exception e) {
            return message + ",";
        }
    }

    public CwFaceErrcode screenCheck(List<ImageFrame> frames, ScreenCheckResult result) {
        return new CwFaceErrcode(ERROR_LICENCE);
    }

    public void release() {
        detectCallback = null;
        sdkListener = null;
        lastFrame = null;
    }
}
