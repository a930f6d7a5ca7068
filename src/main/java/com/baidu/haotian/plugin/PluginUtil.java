/*
 * Reads properties from asset files, either from the host's own assets or from a plugin package
 * found through the F singleton. getAssetManager picks the source, getPluginPath finds the plugin
 * file, and readProperty combines them. With fromHost false, the result therefore depends on that
 * plugin file existing on disk.
 */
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
    // When fromHost is false, the assets are read from the plugin apk instead of the host.
    public static AssetManager getAssetManager(Context context, boolean fromHost) {
        try {
            if (fromHost) {
                return context.getAssets();
            }
            String pluginPath = getPluginPath();
            if (TextUtils.isEmpty(pluginPath)) {
                return null;
            }
            // A fresh AssetManager is pointed at the plugin file through the hidden addAssetPath
            // method, so its assets come from that file rather than from the host.
            AssetManager assetManager = AssetManager.class.newInstance();
            AssetManager.class.getDeclaredMethod("addAssetPath", new Class[]{String.class}).invoke(assetManager, new Object[]{pluginPath});
            return assetManager;
        } catch (Exception th) {
            return null;
        }
    }

    public static String getPluginPath() {
        String path = "";
        try {
            // Gets the F singleton by reflection and asks it for the path registered for the host
            // package. The path is kept only if that file exists; otherwise "" is returned.
            FI fi = (FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class, new Object[0]);
            String candidate = fi.p("com.baidu.haotian.x0");
            if (new File(candidate).exists()) {
                path = candidate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the value of key in asset file fileName. A missing key gives null. A null asset
     * manager or an unreadable file gives "". The stream is closed on both paths.
     */
    public static String readProperty(Context context, String fileName, String key, boolean fromHost) {
        String value = "";
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = getAssetManager(context, fromHost);
            inputStream = assetManager.open(fileName);
            properties.load(inputStream);
            value = properties.getProperty(key);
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
                    return value;
                }
            }
        }
        return value;
    }
}
