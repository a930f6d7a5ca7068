/*
 * Opens the first camera whose facing matches, shows its preview on this view's surface at a fixed
 * size, and hands each frame to the given callback. start releases any camera already held before
 * opening one. stop must run before this or another app can open the camera again. Errors are
 * logged and leave no camera open.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lansatec.util.LoggerUtil;

/**
 * 相机预览：打开指定朝向的相机，把每一帧交给PreviewCallback
 */
public class CwCameraPreview extends SurfaceView {
    private Camera camera;
    /**
     * The requested size; if the device rejects it, setParameters throws, and the catch releases
     * the camera.
     */
    private Size previewSize = new Size(640, 480);

    public CwCameraPreview(Context context) {
        super(context);
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void start(int facing, Camera.PreviewCallback callback) {
        // Releases an earlier camera first, so a repeated start neither leaks it nor fails to
        // reopen the same device.
        stop();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                    camera.setParameters(parameters);
                    SurfaceHolder holder = getHolder();
                    camera.setPreviewDisplay(holder);
                    camera.setPreviewCallback(callback);
                    camera.startPreview();
                } catch (Exception e) {
                    LoggerUtil.e("camera open failed: " + e);
                    stop();
                }
                // Returns after the first matching camera whether or not opening it succeeded, so
                // a second camera with the same facing is never tried.
                return;
            }
        }
        LoggerUtil.e("no camera with facing " + facing);
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
