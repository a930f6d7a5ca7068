/*
 * Sets a camera's preview size and turns its display orientation to match the screen rotation,
 * returning the degrees applied.
 */
package com.unionpay.liveness.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 相机参数配置：预览尺寸与显示方向
 */
public class CameraHelper {
    private final Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /**
     * 配置预览尺寸并按屏幕方向设置显示方向
     *
     * @return 显示方向（度）
     */
    public int configureCamera(Camera camera, int cameraId, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // The width and height must be a preview size the camera supports, or setParameters fails.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Any rotation value other than the 90, 180 and 270 constants counts as 0 degrees.
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Front cameras mirror the image, hence the negated sum. Example: front sensor at 270 with
        // screen at 90 gives (360 - 0) % 360 = 0; back sensor at 90 with screen at 0 gives 90.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
        return result;
    }
}
