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

/**
 * Helpers that collect device values. Most of them swallow errors and return null or an empty
 * string.
 */
public class IdUtils {

    public static final Object LOCK = new Object();
    public static boolean cachedResult;
    public static boolean checked;

    /**
     * Base64-decodes StringHolder.value, decrypts it with the digest key, and returns the text.
     * Returns "" when the holder is empty or any step fails.
     */
    public static String readStoredId() {
        String str;
        try {
            // An empty holder is filled from CryptoConfig, and later calls reuse that value.
            if (TextUtils.isEmpty(StringHolder.value)) {
                StringHolder.value = CryptoConfig.stateFileName;
            }
            str = StringHolder.value;
        } catch (Throwable e) {
            int i = Defaults.DEFAULT_CODE;
            return "";
        }
        String str2 = "";
        try {
            if (!TextUtils.isEmpty(str)) {
                byte[] decode = Base64.decode(str, Base64.DEFAULT);
                byte[] decryptReflective = CryptoHelper.decryptReflective(decode, CryptoConfig.digestKey);
                str2 = new String(decryptReflective);
            }
        } catch (Throwable e) {
        }
        return str2;
    }

    /**
     * Does nothing with the throwable, so errors passed here are dropped.
     */
    public static void logError(Throwable th) {
        int i = Defaults.DEFAULT_CODE;
    }

    /**
     * Returns "" on API 29 and up without querying. Below that, the lookup goes through the
     * feature gate. Never returns null.
     */
    public static String getSystemId(Context context) {
        SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
        String id;
        if (Build.VERSION.SDK_INT >= 29) {
            id = "";
        } else {
            // The provider and handler are created lazily and kept on the shared SettingsHelper,
            // so later calls reuse them.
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
     * Returns the file checksum of the default ringtone of type i. Returns null when the scheme is
     * neither content nor file, when the path can't be found, or when anything throws.
     */
    public static String getRingtonePathHash(Context context, int i) {
        try {
            Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, i);
            String scheme = actualDefaultRingtoneUri.getScheme();
            Cursor cursor;
            int schemeType;
            // Each case confirms its match with equals, so only an exact "content" (0) or "file"
            // (1) picks a branch.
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
                    String[] strArr = new String[]{MediaStore.MediaColumns.DATA};
                    SettingsHelper.getInstance(context);
                    try {
                        // If the gate is off or the query throws, the cursor is null and the
                        // method returns null.
                        if (FeatureGate.isFeatureEnabled(SettingsHelper.appContext, 51)) {
                            cursor = SettingsHelper.appContext.getContentResolver().query(actualDefaultRingtoneUri, strArr, null, null, null);
                        } else {
                            cursor = null;
                        }
                    } catch (Throwable e) {
                        cursor = null;
                    }
                    if (cursor != null) {
                        try {
                            // The first row's DATA column holds a file path. FileCrc returns "" if
                            // that file does not exist.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(strArr[0]);
                            if (columnIndex > -1) {
                                String string = cursor.getString(columnIndex);
                                String crc = FileCrc.getCrc32(new File(string));
                                try {
                                    cursor.close();
                                } catch (Throwable e2) {
                                    int i2 = Defaults.DEFAULT_CODE;
                                }
                                return crc;
                            }
                        } catch (Exception e3) {
                            int i3 = Defaults.DEFAULT_CODE;
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                int i4 = Defaults.DEFAULT_CODE;
                            }
                            // Throwables that are not Exceptions close the cursor and are rethrown
                            // to the outer catch, which returns null.
                            throw th;
                        }
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable e4) {
                            int i5 = Defaults.DEFAULT_CODE;
                        }
                    }
                    return null;
                case 1:
                    // The path of a file URI is resolved through FileResolver before hashing.
                    return FileCrc.getCrc32(com.baidu.haotian.device2.DeviceInfo.getStorageFile(context, actualDefaultRingtoneUri.getPath()));
                default:
                    return null;
            }
        } catch (Throwable e5) {
            int i6 = Defaults.DEFAULT_CODE;
        }
        return null;
    }

    /**
     * Builds one object per block device that DeviceInfo reports, keyed "0" to "4". Returns null
     * when nothing is found or anything throws.
     */
    public static JSONArray collectAppInfos(Context context) {
        try {
            ArrayList<StorageInfo> arrayList = new ArrayList<>();
            try {
                // If a read fails part way, the entries collected so far are kept.
                ArrayList mmcBlocks = (ArrayList) DeviceInfo.getMmcBlocks();
                if (mmcBlocks.size() > 0) {
                    for (int i = 0; i < mmcBlocks.size(); i++) {
                        StorageInfo readStorageInfo = DeviceInfo.readStorageInfo(context, (String) mmcBlocks.get(i));
                        if (readStorageInfo != null) {
                            arrayList.add(readStorageInfo);
                        }
                    }
                }
            } catch (Throwable th) {
                logError(th);
            }
            if (arrayList.size() > 0) {
                JSONArray jSONArray = new JSONArray();
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    StorageInfo storageInfo = arrayList.get(i2);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("0", storageInfo.cid);
                    jSONObject.put("1", storageInfo.name);
                    jSONObject.put("2", storageInfo.serial);
                    jSONObject.put("3", storageInfo.type);
                    jSONObject.put("4", storageInfo.date);
                    jSONArray.put(jSONObject);
                }
                return jSONArray;
            }
        } catch (Throwable th2) {
            logError(th2);
        }
        return null;
    }

    /**
     * True only when F's et() returns 2. A completed check is cached, including a false result. If
     * the check throws, the method returns false and retries on the next call.
     */
    public static boolean isEnabledFlag() {
        boolean z = false;
        try {
            if (checked) {
                return cachedResult;
            }
            Method getInstance = F.class.getDeclaredMethod("getInstance", new Class[0]);
            FI serviceApi = (FI) getInstance.invoke(F.class, new Object[0]);
            if (serviceApi != null) {
                Method methodEt = F.class.getDeclaredMethod("et", new Class[0]);
                if (((Integer) methodEt.invoke(serviceApi, new Object[0])).intValue() == 2) {
                    z = true;
                }
            }
            cachedResult = z;
            checked = true;
        } catch (Throwable th) {
        }
        return z;
    }

    /**
     * Returns the hex CRC-64 of a 50x50 PNG thumbnail of the wallpaper. The live wallpaper's
     * thumbnail is used when there is one, else the static wallpaper drawable. Returns null when
     * neither is available or on any error.
     */
    public static String getWallpaperHash(Context context) {
        try {
            SdkContextHolder.getInstance(context);
            WallpaperInfo wallpaperInfo;
            try {
                if (FeatureGate.isFeatureEnabled(SdkContextHolder.appContext, 35)) {
                    wallpaperInfo = ((WallpaperManager) SdkContextHolder.appContext.getSystemService("wallpaper")).getWallpaperInfo();
                } else {
                    wallpaperInfo = null;
                }
            } catch (Throwable th) {
                wallpaperInfo = null;
            }
            Drawable loadThumbnail;
            if (wallpaperInfo != null) {
                loadThumbnail = wallpaperInfo.loadThumbnail(context.getPackageManager());
            } else {
                SdkContextHolder.getInstance(context);
                try {
                    if (FeatureGate.isFeatureEnabled(SdkContextHolder.appContext, 36)) {
                        loadThumbnail = ((WallpaperManager) SdkContextHolder.appContext.getSystemService("wallpaper")).getDrawable();
                    } else {
                        loadThumbnail = null;
                    }
                } catch (Throwable th2) {
                    loadThumbnail = null;
                }
            }
            if (loadThumbnail == null) {
                return null;
            }
            // A drawable that is not a BitmapDrawable throws here, and the method returns null.
            Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(((BitmapDrawable) loadThumbnail).getBitmap(), 50, 50);
            int i = 0;
            byte[] thumbnail;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                extractThumbnail.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                thumbnail = byteArrayOutputStream.toByteArray();
            } catch (Throwable th3) {
                logError(th3);
                thumbnail = new byte[0];
            }
            // The hash covers the text form "[12, -3, ...]" of the PNG bytes, not the raw bytes,
            // so changing this step changes every hash.
            String arrays = Arrays.toString(thumbnail);
            long[] crcTable = Crc64Table.CRC_TABLE;
            // CRC-64 over the text's chars, low byte first.
            long j = -1;
            if (arrays == null || arrays.length() == 0) {
                j = 0;
            } else {
                // Each char becomes two bytes, low byte first. For example, '[' (0x5B) gives 0x5B
                // then 0x00.
                byte[] bytes = new byte[(arrays.length() * 2)];
                for (char c : arrays.toCharArray()) {
                    int i2 = i + 1;
                    bytes[i] = (byte) (c & 255);
                    i = i2 + 1;
                    bytes[i2] = (byte) (c >> 8);
                }
                for (byte b : bytes) {
                    // b is sign-extended to a long, but the mask with 255 keeps only its low byte
                    // for the index.
                    j = (j >> 8) ^ Crc64Table.CRC_TABLE[(((int) (j ^ ((long) b))) & 255)];
                }
            }
            // The CRC starts at -1 and has no final XOR. toHexString drops leading zeros, so the
            // result can be shorter than 16 digits.
            arrays = Long.toHexString(j);
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    // Releases the wallpaper bitmap that the manager cached for this process.
                    WallpaperManager.getInstance(context).forgetLoadedWallpaper();
                }
            } catch (Throwable th4) {
                int i3 = Defaults.DEFAULT_CODE;
            }
            return arrays;
        } catch (Throwable th5) {
            int i4 = Defaults.DEFAULT_CODE;
            return null;
        }
    }

    /**
     * Puts are serialized on one shared lock. Errors from put, such as a null key or a NaN value,
     * are dropped.
     */
    public static void putJsonSafe(JSONObject jSONObject, String str, Object obj) {
        try {
            synchronized (LOCK) {
                jSONObject.put(str, obj);
            }
        } catch (Throwable th) {
            int i = Defaults.DEFAULT_CODE;
        }
    }
}
