/*
 * Detects faces in a bitmap through a native face SDK handle and returns one cropped bitmap per
 * face found. cwInit copies the model directory from assets into the app's files directory,
 * releases any existing handle, then creates a new handle from the model paths. On success it sets
 * a parameter and records the start time. cwClipFace needs a live handle: it JPEG-encodes the
 * bitmap into an ImageFrame, runs detection, and crops each reported rectangle. cwRelease frees
 * the handle, so cwInit must run again before more clipping.
 */
package cn.lansatec.libproject.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import lansatec.live.api.LiveFaceApi;
import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import cn.lansatec.FaceInfo2;
import cn.lansatec.FaceRect2;
import cn.lansatec.ParamValue;
import cn.lansatec.ImageFrame;
import cn.lansatec.FaceCounter;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.assets.AssetsUtil;

import java.io.File;

public class FaceClipSdk {
    private static final String TAG = "FaceDetectSdk";
    /**
     * Zero means no usable handle. Every method checks this, and cwInit resets it to zero when
     * creation fails.
     */
    private long handle;//人脸裁剪句柄


    //模型文件存放路径
    private final static String MODEL_DIR_NAME = "live_models_7_9_6_202308002";

    //模型文件名称

    private final static String FACE_ANALYZE_MODEL = MODEL_DIR_NAME + File.separator + "faceanalyze_20230213_kpts_quality191" +
            ".dpn";

    private final static String LIVENESS_MODEL = MODEL_DIR_NAME + File.separator + "liveness220121_attack119."
            + "dpn";

    private final static String FACE_DETECTOR_MODEL = MODEL_DIR_NAME + File.separator + "faceDetector3_27_dpn";

    private final static String KEYPOINT_DETECT_MODEL = MODEL_DIR_NAME + File.separator + "keypt_detect_model_sdm_9pts.bin";
    private final static String KEYPOINT_TRACK_MODEL = MODEL_DIR_NAME + File.separator + "keypt_track_model_sdm_9pts.bin";

    /**
     * This field is static, so all instances share it. Frame ids are measured from it, and
     * cwRelease on any instance sets it back to zero.
     */
    private static long lastInitTime;//上次初始化时间


    /**
     * Returns null when there is no handle, when the bitmap is null or has zero width or height,
     * or when no face is found. Otherwise the array length equals the detected face count.
     */
    public Bitmap[] cwClipFace(Bitmap bitmap, int maxFaceNumPerImg, float mark_rate_x, float mark_rate_y) {
        if (handle == 0) {
            return null;
        }
        Bitmap[] bitmaps = null;
        String error;
        if (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            error = "人脸裁剪失败，原图为空";
            LoggerUtil.e(error);
            return bitmaps;
        }
        // The face limit is stored on the handle, so it also applies to later detections until it
        // is set again.
        LiveFaceApi.getInstance().setParam(handle, "maxFaceNumPerImg", new ParamValue(maxFaceNumPerImg));
        // Despite the variable name, this holds JPEG bytes at quality 100, and dataLength is taken
        // from their length.
        byte[] rgb = ImgUtil.bitmapToByte(bitmap, Bitmap.CompressFormat.JPEG, 100);
        ImageFrame image = new ImageFrame();
        image.format = new CwImageFormat(6);
        image.mirror = new CwImageMirror(0);
        image.angle = new CwImageAngle(0);
        image.startIndex = 0;
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        image.data = rgb;
        image.dataLength = rgb.length;
        image.frameCount = 1;
        // This keeps the frame id between 1 and 1,000,000 and never zero. For example, 1,234,567
        // ms after init gives 1,234,567 % 1,000,000 = 234,567, plus 1 = 234,568.
        image.frameId = ((System.currentTimeMillis() - lastInitTime) % (1000 * 1000)) + 1;
        image.extraFlag = 0;
        image.extraMode = 0;
        image.extraOption = 0;
        image.extraScale = 0.0f;
        // The output array is sized by the caller's limit. A negative limit throws
        // NegativeArraySizeException here, before detection runs.
        FaceInfo2[] arr_faceinfo = new FaceInfo2[maxFaceNumPerImg];
        FaceCounter counter = new FaceCounter(0);
        FaceCounter freeCounter = new FaceCounter(0);
        CwFaceErrcode rt = LiveFaceApi.getInstance().detectFaces(handle, image, arr_faceinfo, maxFaceNumPerImg, counter, freeCounter, 0x10);
        // The counter says how many leading entries of arr_faceinfo were filled, so only those are
        // read. The error code rt is only logged when no face is found.
        if (counter.getValue() > 0) {
            Log.e(TAG, "cwClipFace: " + counter.getValue());
            bitmaps = new Bitmap[counter.getValue()];
            for (int i = 0; i < counter.getValue(); i++) {
                FaceInfo2 faceInfo2 = arr_faceinfo[i];
                FaceRect2 faceRect2 = faceInfo2.rect;
                // Each crop takes the face rectangle plus the caller's x and y mark rates, which
                // are passed through to ImgUtil unchanged.
                Bitmap clipBitmap1 = ImgUtil.cwClipBitmap(bitmap, faceRect2.x, faceRect2.y, faceRect2.width, faceRect2.height, mark_rate_x, mark_rate_y, null);
                bitmaps[i] = clipBitmap1;
            }
        } else {
            LoggerUtil.e("人脸裁剪失败，人脸数量 = " + counter.getValue() + "，错误码：" + rt.getValue());
        }
        return bitmaps;
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @return true: 初始化成功；false: 初始化失败
     */
    public boolean cwInit(Context context, String key, String bundleId) {
        return cwInit(context, key, bundleId, "", "");
    }

    public boolean cwInit(Context context, String key, String bundleId, String proxy, String sdkName) {
        // 复制模型到 /data/data/package 并返回模型路径
        String modelDirStr = context.getFilesDir().getAbsolutePath() + File.separator;
        /* 从 assets 复制模型 */
        AssetsUtil.copyAsset(context, MODEL_DIR_NAME, modelDirStr);
        // The old native handle is released before the field is overwritten, so it is not left
        // allocated.
        if (0 != handle) {
            cwRelease();
        }
        // 人脸检测模型路径
        String faceDetectorMode = modelDirStr + FACE_DETECTOR_MODEL;
        // 人脸属性模型路径
        String faceAnalyzeMode = modelDirStr + FACE_ANALYZE_MODEL;
        // 人脸活体模型路径
        String livenessMode = modelDirStr + LIVENESS_MODEL;
        // 人脸关键点模型路径
        String keypointMode = modelDirStr + KEYPOINT_DETECT_MODEL;
        // 人脸跟踪模型路径
        String faceTrackingMode = modelDirStr + KEYPOINT_TRACK_MODEL;

        CwFaceErrcode cwFaceErrcode = new CwFaceErrcode();
        handle = LiveFaceApi.getInstance().createHandle(cwFaceErrcode
                , 0, key, context.getPackageName(), bundleId, sdkName, proxy
                , faceDetectorMode
                , keypointMode
                , faceTrackingMode
                , faceAnalyzeMode
                , livenessMode);
        // Success requires both a nonzero handle and a zero error code.
        if (0 != handle && 0 == cwFaceErrcode.getValue()) { // 创建成功
            // 关闭防劫持
            LiveFaceApi.getInstance().setParam(handle, "anti_hijacking", new ParamValue(0.0f));
            // 初始化成功，创建时间戳
            lastInitTime = System.currentTimeMillis();
            return true;
        }
        // A nonzero handle returned together with an error code is still treated as no handle.
        handle = 0;
        return false;
    }

    /**
     * 释放SDK
     */
    public void cwRelease() {
        // The early return makes repeated release calls do nothing.
        if (handle == 0) {
            return;
        }
        LiveFaceApi.getInstance().releaseHandle(handle);
        handle = 0;
        lastInitTime = 0;
    }

}
