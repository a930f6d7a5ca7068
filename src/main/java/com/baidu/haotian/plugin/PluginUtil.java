package com.baidu.haotian.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.haotian.ac.F;
import com.baidu.haotian.ac.FI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PluginUtil {
    // When map is false, the assets are read from the plugin apk instead of the host.
    public static AssetManager getAssetManager(Context context, boolean map) {
        try {
            if (map) {
                return context.getAssets();
            }
            String pluginPath = getPluginPath();
            if (TextUtils.isEmpty(pluginPath)) {
                return null;
            }
            // addAssetPath is not public API, so it is invoked reflectively to point a fresh
            // AssetManager at the plugin file. Any failure returns null.
            AssetManager newInstance = AssetManager.class.newInstance();
            AssetManager.class.getDeclaredMethod("addAssetPath", new Class[]{String.class}).invoke(newInstance, new Object[]{pluginPath});
            return newInstance;
        } catch (Exception th) {
            return null;
        }
    }

    /**
     * Returns the looked-up path only if a file exists there, otherwise "". It never returns null,
     * because a null lookup makes new File throw and that is caught.
     */
    public static String getPluginPath() {
        String str = "";
        try {
            FI fi = (FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class, new Object[0]);
            String str2 = fi.p("com.baidu.haotian.x0");
            if (new File(str2).exists()) {
                str = str2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns the value of key str2 in asset file str. A missing key gives null. A null asset
     * manager or an unreadable file gives "". The stream is closed on both paths.
     */
    public static String readProperty(Context context, String str, String str2, boolean map) {
        String str3 = "";
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = getAssetManager(context, map);
            inputStream = assetManager.open(str);
            properties.load(inputStream);
            str3 = properties.getProperty(str2);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    return str3;
                }
            }
        }
        return str3;
    }
}
