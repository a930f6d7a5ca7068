/*
 * A single no-argument callback; no failure reason is passed along.
 */
package com.unionpay.liveness.camera;

/**
 * 相机打开失败回调
 */
public interface CameraErrorListener {
    void onCameraError();
}
