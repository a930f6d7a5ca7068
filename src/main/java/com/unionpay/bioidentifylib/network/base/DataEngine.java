/*
 * Process-wide holder for SDK state: the application Context, the device id, the current order id
 * and the session info. init must run first, because it stores the Context that setVideo writes
 * through and derives the default device id from the Android ID. setDeviceId can replace that id
 * afterwards. setSessionInfo keeps the session, which BaseRequest reads for its token, and also
 * pushes the session key into the native bridge.
 */
package com.unionpay.bioidentifylib.network.base;

import android.content.Context;
import android.provider.Settings;

import com.unionpay.bioidentifylib.network.bean.response.SessionInfo;
import com.unionpay.liveness.utils.BioLog;
import com.unionpay.liveness.utils.HexCodec;
import com.unionpay.liveness.utils.UPBioJNIBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 需要全局存储的信息的管理类
 */

public class DataEngine {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DataEngine sInstance;

    private Context context;
    private SessionInfo sessionInfo;
    private String orderId;
    private String deviceId;

    private DataEngine() {
    }

    public static DataEngine getInstance() {
        if (sInstance == null) {
            synchronized (DataEngine.class) {
                if (sInstance == null) {
                    sInstance = new DataEngine();
                }
            }
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * 生成deviceId
     * @param context ApplicationContext
     */
    public void generateDeviceId(Context context) {
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        BioLog.info("BioIdentify", "androidId: " + androidId);
        setDeviceId(androidId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * SDK初始化
     * @param context ApplicationContext
     */
    public void init(Context context) {
        // Accepts only a context that is its own application context. Passing an Activity fails
        // this check and throws.
        if (context == null || context.getApplicationContext() != context) {
            throw new IllegalArgumentException("The Context must be ApplicationContext");
        }
        // Overwrites any device id that was set earlier through setDeviceId, so replacement ids
        // must be set after init.
        generateDeviceId(context);
        this.context = context;
    }

    /**
     * 注册当前上下文的设备Id，可调用该接口替换SDK生成的设备Id
     * @param deviceId 上下文的设备Id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 注册当前验证流程的订单号
     * @param orderId 当前验证的订单号
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 保存待上传的视频：写入缓存目录，交给UploadDataManager按当前订单号上传
     * @param video 录制的视频
     */
    public void setVideo(byte[] video) {
        // The file name is fixed, so each call overwrites the previous video in the cache
        // directory before it is handed to UploadDataManager with the current orderId. This step
        // needs the context stored by init.
        File file = new File(context.getCacheDir(), "up_liveness_video");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(video);
            UploadDataManager.getInstance().setUpload(file, orderId);
        } catch (IOException e) {
            BioLog.error("BioIdentify", e.toString());
        }
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        // A null argument is ignored and the previous session is kept.
        if (sessionInfo != null) {
            this.sessionInfo = sessionInfo;
            BioLog.debug("BioIdentify", "set session key");
            try {
                // The session key's bytes are hex-encoded before they reach the native side.
                // Failures here are only logged, so the Java-side session stays set even if the
                // native call throws.
                UPBioJNIBridge.setSessionKey(HexCodec.bytesToHex(sessionInfo.getSessionKey().getBytes()));
            } catch (Exception e) {
                BioLog.error("BioIdentify", e.toString());
            }
        }
    }

}
