/*
 * Shows a camera preview in a circular surface view and forwards raw preview frames to a
 * FrameCallback. openCamera opens cameraId and hands it to setCamera, which creates a CameraHelper
 * and registers this view for surface events. surfaceChanged then stops and restarts the preview:
 * startPreview binds the surface, lets CameraHelper configure the size and report a rotation, and
 * installs this view as preview callback. onPreviewFrame drops the first nine frames and passes
 * the rest on with size, rotation index and an orientation value. releaseCamera stops the preview
 * and frees the camera so it can be opened again.
 */
package com.unionpay.liveness.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.unionpay.liveness.util.DeviceInfo;
import com.unionpay.liveness.ui.view.UPCircleSurfaceView;

import java.io.IOException;

public class CameraPreview extends UPCircleSurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback{

    CameraErrorListener delegate;
    private CameraHelper cameraHelper;
    private Camera camera;
    private FrameCallback frameCallback;
    private int frameCount = 0;
    private int screenOrientation ;
    /**
     * Quarter-turn index from degreesToIndex, recomputed on every startPreview and passed as the
     * angle of each frame.
     */
    int displayOrientation = 0;
    private boolean pushFrame = true;

    int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Starts true, so the first setCamera only requests layout and leaves starting the preview to
     * surfaceChanged; after stopPreview it is false, and setCamera starts the preview at once.
     */
    private boolean previewing = true;
    private boolean surfaceReady = false;
    Context context;
    /**
     * Requested from CameraHelper as the preview size and reported unchanged with every frame.
     */
    int previewWidth = 640;
    int previewHeight = 480;

    public CameraPreview(Context context){
        super(context);
        this.context = context;
        this.frameCount = 0;
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.frameCount = 0;
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.frameCount = 0;
    }

    /**
     * Maps 0, 90, 180 and 270 degrees to 0, 3, 2 and 1, counting quarter turns the opposite way;
     * any other value gives 0.
     */
    private int degreesToIndex(int degrees)
    {
        int ret = 0;

        switch (degrees)
        {
            case 0:
                ret = 0;
                break;
            case 90:
                ret = 3;
                break;
            case 180:
                ret = 2;
                break;
            case 270:
                ret = 1;
                break;
            default:
                break;
        }

        return ret;
    }

    public void startPreview() {
        if (null != camera) {
            try{
                previewing = true;
                // Needs cameraHelper, which setCamera creates whenever camera becomes non-null, so
                // a non-null camera here always has a helper.
                camera.setPreviewDisplay(getHolder());

                displayOrientation = degreesToIndex(cameraHelper.configureCamera(camera, cameraId, previewWidth, previewHeight));

                camera.startPreview();
                camera.setPreviewCallback(this);
            } catch (IOException e) {

            }
        }

    }

    public void stopPreview() {
        if (null != camera) {
            try{
                previewing = false;
                // Any exception is swallowed, so releaseCamera still reaches camera.release().
                camera.cancelAutoFocus();
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {

            }
        }
    }

    public void openCamera() {
        if (camera != null) {
            return;
        }

        try{
            // On failure camera stays null and the delegate is told; the setCamera(null) call
            // below then does nothing.
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            if (delegate != null) {
                delegate.onCameraError();
            }
        }

        setCamera(camera);
    }

    public void releaseCamera() {
        if (camera != null) {
            stopPreview();
            // stopPreview runs first so this view is detached as preview callback; nulling camera
            // lets a later openCamera open it again.
            camera.release();
            camera = null;
        }
    }

    public int getCaremaId() {
        return cameraId;
    }

    public Camera.Size getPreviewSize() {
        // Only valid while a camera is open; with camera null this throws NullPointerException.
        return camera.getParameters().getPreviewSize();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frameCount ++;

        // skip the first frames
        if (frameCount < 10) {
            return;
        }

        if (frameCallback != null) {
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
                    frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Configuration.ORIENTATION_PORTRAIT);
                } else {
                    frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Configuration.ORIENTATION_PORTRAIT);
                }
            } else {
                // Back camera: portrait sends ROTATION_180 and landscape ROTATION_90, except on
                // the two listed models when the device has only one camera, which get ROTATION_0.
                if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
                    //is only one camera front and back
                    if (Camera.getNumberOfCameras() == 1) {
                        String model = DeviceInfo.getModel();
                        if ("ATH-AL00".equals(model) || "ATH-TL00H".equals(model)) {
                            frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_0);
                        } else {
                            frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_180);
                        }
                    } else {
                        frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_180);
                    }
                } else {
                    if (Camera.getNumberOfCameras() == 1) {
                        String model = DeviceInfo.getModel();
                        if ("ATH-AL00".equals(model) || "ATH-TL00H".equals(model)) {
                            frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_0);
                        } else {
                            frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_90);
                        }
                    } else {
                        frameCallback.onFrame(data, previewWidth, previewHeight, 5, displayOrientation, Surface.ROTATION_90);
                    }
                }
            }
        }
    }

    public void setCWPreviewCallback(FrameCallback cb) {
        frameCallback = cb;
    }

    public void setCamera(Camera cam) {
        camera = cam;

        if (camera != null) {
            cameraHelper = new CameraHelper(getContext());

            getHolder().addCallback(this);

            if (previewing){
                requestLayout();
            } else {
                startPreview();
            }
        }
    }

    public void setCaremaId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setDelegate(CameraErrorListener delegate) {
        this.delegate = delegate;
    }

    public void setPushFrame(boolean push) {
        this.pushFrame = push;
    }

    public void setScreenOrientation(int orientation) {
        // Compared with Configuration.ORIENTATION_PORTRAIT; the default 0 is
        // ORIENTATION_UNDEFINED, so until this is called frames take the non-portrait branches.
        this.screenOrientation = orientation;
    }

    public interface FrameCallback {
        void onFrame(byte[] data, int width, int height, int dataFormat, int angle, int screenOrientation);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }

        // Stops and starts again so CameraHelper reconfigures the camera for the new surface
        // before the preview resumes.
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Stops preview and frame callbacks before the surface they draw to goes away.
        stopPreview();
    }
}
