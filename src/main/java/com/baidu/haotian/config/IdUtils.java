/*
 * Static helpers that each derive one device value: a stored id read back through CryptoHelper, a
 * system id, ringtone and wallpaper checksums, and storage-block details as JSON. They return an
 * empty string or null instead of throwing. isEnabledFlag memoizes a reflective check in the
 * static checked and cachedResult fields, which other classes in this package also read. Several
 * readers consult FeatureGate with a numeric id before touching a system service and treat a
 * disabled gate like a failure. putJsonSafe serializes JSONObject writes on the shared LOCK.
 */
package com.baidu.haotian.config;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.haotian.ac.F;
import com.baidu.haotian.ac.FI;
import com.baidu.haotian.device3.SdkContextHolder;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.device3.TrueFlagProvider;
import com.baidu.haotian.device3.SerialNumberProvider;
import com.baidu.haotian.env.FeatureGate;
import com.baidu.haotian.device.DeviceInfo;
import com.baidu.haotian.device.StorageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdUtils {

    /**
     * Monitor used by putJsonSafe, so concurrent puts made through it on one JSONObject do not
     * interleave.
     */
    public static final Object LOCK = new Object();
    /**
     * Result of the first isEnabledFlag check that finished without throwing; it is only
     * meaningful once checked is true.
     */
    public static boolean cachedResult;
    /**
     * Set right after cachedResult; once it is true, isEnabledFlag returns cachedResult without
     * any reflection.
     */
    public static boolean checked;

    /**
     * Seeds StringHolder.value from CryptoConfig.stateFileName when it is empty, then decodes that
     * string as Base64. The decoded bytes and CryptoConfig.digestKey go through
     * CryptoHelper.decryptReflective, and the result becomes a String in the platform charset. An
     * empty value, a decoding error, or the helper's empty array all give an empty string.
     */
    public static String readStoredId() {
        String encoded;
        try {
            // StringHolder.value acts as a process-wide cache, so once it is non-empty later calls
            // skip CryptoConfig.
            if (TextUtils.isEmpty(StringHolder.value)) {
                StringHolder.value = CryptoConfig.stateFileName;
            }
            encoded = StringHolder.value;
        } catch (Throwable e) {
            int defaultCode = Defaults.DEFAULT_CODE;
            return "";
        }
        String decrypted = "";
        try {
            if (!TextUtils.isEmpty(encoded)) {
                // Base64.decode throws IllegalArgumentException on malformed input; the catch
                // below turns that into the empty result.
                byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);
                byte[] decryptedBytes = CryptoHelper.decryptReflective(encrypted, CryptoConfig.digestKey);
                decrypted = new String(decryptedBytes);
            }
        } catch (Throwable e) {
        }
        return decrypted;
    }

    /**
     * Discards the error and only reads Defaults.DEFAULT_CODE, so errors routed here leave no
     * trace.
     */
    public static void logError(Throwable error) {
        int defaultCode = Defaults.DEFAULT_CODE;
    }

    /**
     * On API 29 (Q) and above it returns an empty string without calling anything. Below that, it
     * passes the shared SettingsHelper's provider and handler to FeatureGate.callGuarded with id
     * 52. A null result becomes an empty string, so the method never returns null.
     */
    public static String getSystemId(Context context) {
        SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
        String id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            id = "";
        } else {
            // The provider and handler are created once per SettingsHelper instance and reused by
            // later calls.
            if (settingsHelper.idProvider == null) {
                settingsHelper.idProvider = new SerialNumberProvider(settingsHelper);
            }
            if (settingsHelper.idHandler == null) {
                settingsHelper.idHandler = new TrueFlagProvider(settingsHelper);
            }
            id = FeatureGate.callGuarded(SettingsHelper.appContext, 52, null, true, settingsHelper.idProvider, settingsHelper.idHandler, new Object[0]);
        }
        return id == null ? "" : id;
    }

    /**
     * Returns the file checksum of the default ringtone of type ringtoneType. Returns null when
     * the scheme is neither content nor file, when the path can't be found, or when anything
     * throws.
     */
    public static String getRingtonePathHash(Context context, int ringtoneType) {
        try {
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
            // A null default ringtone uri makes getScheme throw NullPointerException, and the
            // outer catch turns that into null.
            String scheme = ringtoneUri.getScheme();
            Cursor cursor;
            int schemeType;
            // The case constants are the String hashCodes of "file" and "content", and equals
            // confirms each match, so a colliding scheme still maps to -1. For example "file"
            // gives 1, "content" gives 0 and "http" gives -1.
            switch (scheme.hashCode()) {
                case 3143036:
                    schemeType = scheme.equals("file") ? 1 : -1;
                    break;
                case 951530617:
                    schemeType = scheme.equals("content") ? 0 : -1;
                    break;
                default:
                    schemeType = -1;
                    break;
            }

            switch (schemeType) {
                case 0:
                    String[] projection = new String[]{MediaStore.MediaColumns.DATA};
                    // The returned instance is discarded; the call comes before the static
                    // SettingsHelper.appContext is read below.
                    SettingsHelper.getInstance(context);
                    try {
                        // If gate 51 is off or the query throws, cursor stays null and the code
                        // falls through to return null.
                        if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 51)) {
                            cursor = SettingsHelper.appContext.getContentResolver().query(ringtoneUri, projection, null, null, null);
                        } else {
                            cursor = null;
                        }
                    } catch (Throwable e) {
                        cursor = null;
                    }
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            // A missing _data column gives -1, which skips to the
                            // close-and-return-null path.
                            if (columnIndex > -1) {
                                String path = cursor.getString(columnIndex);
                                // FileCrc returns an empty string, not null, for a missing or
                                // unreadable file, so this branch can return an empty string.
                                String crc = FileCrc.getCrc32(new File(path));
                                try {
                                    cursor.close();
                                } catch (Throwable e2) {
                                    int defaultCode = Defaults.DEFAULT_CODE;
                                }
                                return crc;
                            }
                        } catch (Exception e3) {
                            int defaultCode = Defaults.DEFAULT_CODE;
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                int defaultCode = Defaults.DEFAULT_CODE;
                            }
                            throw th;
                        }
                    }
                    // Reached after a caught Exception or a missing column; it closes the cursor
                    // that the successful path would have closed itself.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable e4) {
                            int defaultCode = Defaults.DEFAULT_CODE;
                        }
                    }
                    return null;
                case 1:
                    // A file uri is resolved through device2.DeviceInfo.getStorageFile and
                    // checksummed directly, with no feature gate.
                    return FileCrc.getCrc32(com.baidu.haotian.device2.DeviceInfo.getStorageFile(context, ringtoneUri.getPath()));
                default:
                    return null;
            }
        } catch (Throwable e5) {
            int defaultCode = Defaults.DEFAULT_CODE;
        }
        return null;
    }

    /**
     * Reads block names from DeviceInfo.getMmcBlocks and keeps each non-null StorageInfo. Each one
     * becomes a JSONObject whose keys "0" to "4" hold cid, name, serial, type and date, in that
     * order. It returns null when no block produced info or when building the JSON throws. A
     * failure inside the block loop keeps the entries gathered before it.
     */
    public static JSONArray collectStorageInfos(Context context) {
        try {
            ArrayList<StorageInfo> storageInfos = new ArrayList<>();
            try {
                // The raw list is cast element by element to String, so a non-String element
                // throws ClassCastException and ends the loop with the entries read so far.
                ArrayList mmcBlocks = (ArrayList) DeviceInfo.getMmcBlocks();
                if (mmcBlocks.size() > 0) {
                    for (int i = 0; i < mmcBlocks.size(); i++) {
                        StorageInfo storageInfo = DeviceInfo.readStorageInfo(context, (String) mmcBlocks.get(i));
                        if (storageInfo != null) {
                            storageInfos.add(storageInfo);
                        }
                    }
                }
            } catch (Throwable th) {
                logError(th);
            }
            if (storageInfos.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < storageInfos.size(); i++) {
                    StorageInfo storageInfo = storageInfos.get(i);
                    JSONObject item = new JSONObject();
                    item.put("0", storageInfo.cid);
                    item.put("1", storageInfo.name);
                    item.put("2", storageInfo.serial);
                    item.put("3", storageInfo.type);
                    item.put("4", storageInfo.date);
                    array.put(item);
                }
                return array;
            }
        } catch (Throwable th2) {
            logError(th2);
        }
        return null;
    }

    /**
     * Gets F's getInstance result by reflection and calls its et method, returning true only when
     * that yields 2. Either outcome is stored in cachedResult and checked, so the reflection runs
     * once. If anything throws, nothing is cached, this call returns false and the next call tries
     * again.
     */
    public static boolean isEnabledFlag() {
        boolean enabled = false;
        try {
            if (checked) {
                return cachedResult;
            }
            Method getInstance = F.class.getDeclaredMethod("getInstance", new Class[0]);
            FI serviceApi = (FI) getInstance.invoke(F.class, new Object[0]);
            if (serviceApi != null) {
                Method methodEt = F.class.getDeclaredMethod("et", new Class[0]);
                // The unboxing expects et to return an Integer; null or another type throws, which
                // leaves the flag uncached.
                if (((Integer) methodEt.invoke(serviceApi, new Object[0])).intValue() == 2) {
                    enabled = true;
                }
            }
            cachedResult = enabled;
            checked = true;
        } catch (Throwable th) {
        }
        return enabled;
    }

    /**
     * Gets a wallpaper drawable: the live wallpaper's thumbnail if one is set, otherwise the
     * static wallpaper, gated by FeatureGate ids 35 and 36 respectively. The drawable is scaled to
     * a 50x50 bitmap, PNG-encoded and rendered as text by Arrays.toString. That text's UTF-16 code
     * units are run through the CRC-64 table, and the result is returned as lowercase hex. It
     * returns null when no drawable is available or any unguarded step throws.
     */
    public static String getWallpaperHash(Context context) {
        try {
            SdkContextHolder.getInstance(context);
            WallpaperInfo wallpaperInfo;
            try {
                // If gate 35 is off or the service call throws, the code falls back to the static
                // wallpaper below.
                if (FeatureGate.isFeatureEnabled(SdkContextHolder.appContext, 35)) {
                    wallpaperInfo = ((WallpaperManager) SdkContextHolder.appContext.getSystemService("wallpaper")).getWallpaperInfo();
                } else {
                    wallpaperInfo = null;
                }
            } catch (Throwable th) {
                wallpaperInfo = null;
            }
            Drawable wallpaperDrawable;
            if (wallpaperInfo != null) {
                wallpaperDrawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
            } else {
                SdkContextHolder.getInstance(context);
                try {
                    if (FeatureGate.isFeatureEnabled(SdkContextHolder.appContext, 36)) {
                        wallpaperDrawable = ((WallpaperManager) SdkContextHolder.appContext.getSystemService("wallpaper")).getDrawable();
                    } else {
                        wallpaperDrawable = null;
                    }
                } catch (Throwable th2) {
                    wallpaperDrawable = null;
                }
            }
            if (wallpaperDrawable == null) {
                return null;
            }
            // The cast expects a BitmapDrawable; any other drawable type throws
            // ClassCastException, and the outer catch then returns null.
            Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) wallpaperDrawable).getBitmap(), 50, 50);
            int byteIndex = 0;
            byte[] thumbnail;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                thumbnail = byteArrayOutputStream.toByteArray();
            } catch (Throwable th3) {
                logError(th3);
                // A compression failure makes the code hash the text of an empty array, "[]",
                // instead of stopping.
                thumbnail = new byte[0];
            }
            // The decimal text is what gets hashed; for example the bytes {1, -2} become "[1,
            // -2]".
            String text = Arrays.toString(thumbnail);
            long[] crcTable = Crc64Table.CRC_TABLE;
            // CRC-64 over the text's chars, low byte first.
            long crc = -1;
            if (text == null || text.length() == 0) {
                crc = 0;
            } else {
                // Each char becomes two bytes, low byte first; for example '[' (0x5B) gives 0x5B
                // then 0x00.
                byte[] bytes = new byte[(text.length() * 2)];
                for (char c : text.toCharArray()) {
                    int highByteIndex = byteIndex + 1;
                    bytes[byteIndex] = (byte) (c & 255);
                    byteIndex = highByteIndex + 1;
                    bytes[highByteIndex] = (byte) (c >> 8);
                }
                for (byte b : bytes) {
                    // The low byte of crc XOR the input byte picks the table entry, which is XORed
                    // with crc shifted right by 8. crc starts at all ones and is not inverted at
                    // the end, and >> keeps the sign bit, so results match only code that uses
                    // these same choices.
                    crc = (crc >> 8) ^ Crc64Table.CRC_TABLE[(((int) (crc ^ ((long) b))) & 255)];
                }
            }
            // Long.toHexString treats crc as unsigned, so a negative value gives 16 hex digits;
            // for example -1 becomes ffffffffffffffff.
            text = Long.toHexString(crc);
            try {
                // Drops the cached wallpaper bitmap after use; any failure is ignored because the
                // hash is already computed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    WallpaperManager.getInstance(context).forgetLoadedWallpaper();
                }
            } catch (Throwable th4) {
                int defaultCode = Defaults.DEFAULT_CODE;
            }
            return text;
        } catch (Throwable th5) {
            int defaultCode = Defaults.DEFAULT_CODE;
            return null;
        }
    }

    /**
     * Writes one key while holding LOCK and swallows any error, such as the JSONException for a
     * non-finite number, so the key is silently left unset.
     */
    public static void putJsonSafe(JSONObject json, String key, Object value) {
        try {
            synchronized (LOCK) {
                json.put(key, value);
            }
        } catch (Throwable th) {
            int defaultCode = Defaults.DEFAULT_CODE;
        }
    }
}
