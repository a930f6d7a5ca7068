/*
 * Adds only a constructor, so it behaves exactly like CwCameraPreview.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;

/**
 * 可录像的预览视图（recordVideo开启时使用）
 */
public class CwVideoRecordView extends CwCameraPreview {
    public CwVideoRecordView(Context context) {
        super(context);
    }
}
