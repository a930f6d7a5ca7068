/*
 * Keeps decoded bitmaps in an LRU cache bounded in bytes and keyed by ImageSource.cacheKey, so the
 * same url with different size hints is stored separately. fetchBitmap checks the cache first. On
 * a miss it downloads the whole body into memory, shrinks it by powers of two toward the size
 * hint, and caches only successful decodes. Every failure returns null instead of throwing.
 */
package com.unionpay.mobile.pay.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images over HTTP and keeps them in a memory cache. loadBitmap only reads the cache, so
 * it is safe on the main thread; fetchBitmap goes to the network.
 */
public class ImageLoader {
    /**
     * The limit is 4,194,304 bytes, measured by getByteCount. A 100×100 bitmap at the default 4
     * bytes per pixel costs 40,000 bytes, so about 104 of them fit before the least recently used
     * is evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageLoader(Context context) {
    }

    public Bitmap loadBitmap(ImageSource source) {
        // An empty or null url never touches the cache and gives null.
        return TextUtils.isEmpty(source.url) ? null : cache.get(source.cacheKey());
    }

    public Bitmap fetchBitmap(ImageSource source) {
        Bitmap bitmap = loadBitmap(source);
        // A cache hit returns right away. An empty url returns null without a network call.
        if (bitmap != null || TextUtils.isEmpty(source.url)) {
            return bitmap;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(source.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 gives null, and the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Runs only when both hints are positive. The sample doubles while one more halving
            // would still leave both sides at or above the hint. Example: a 1000×800 image with
            // hint 200×150 goes 1→2→4, then stops because 1000/8 = 125 is below 200, so the result
            // is 250×200.
            if (source.width > 0 && source.height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= source.width && options.outHeight / (sample * 2) >= source.height) {
                    sample *= 2;
                }
                // A fresh Options resets inJustDecodeBounds. With it still true, the second decode
                // would return no bitmap.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Data that does not decode as an image is not cached, so the next call downloads it
            // again.
            if (bitmap != null) {
                cache.put(source.cacheKey(), bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
