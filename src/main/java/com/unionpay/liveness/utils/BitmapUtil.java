/*
 * Loads bitmaps from the app's assets and encodes bitmaps as PNG bytes; both return null instead
 * of throwing on a null input or an unreadable asset.
 */
package com.unionpay.liveness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * 从assets读取图片，失败返回null
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the asset stream even when decoding fails; decodeStream itself
        // returns null for data it cannot decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            BioLog.error("BioIdentify", e.toString());
            return null;
        }
    }

    /**
     * 图片转PNG字节
     */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
