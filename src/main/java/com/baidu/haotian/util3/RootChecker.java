/*
 * Records root-indicator checks as JSON and provides a private work directory. checkSuBinaries
 * tests each encoded path in RootPaths.paths and writes "1" or "0" under keys "0", "1" and so on,
 * in array order, then adds one key for an extra directory check. With the fifteen paths shown,
 * keys "0" to "14" hold the file results and "15" holds the directory result.
 */
package com.baidu.haotian.util3;

import android.content.Context;
import android.util.Base64;

import java.io.File;

import org.json.JSONObject;

import com.baidu.haotian.config2.AppConfig;

public class RootChecker {
    public static String getPrivateDirPath(Context context) {
        try {
            // Creates, if needed, a directory named after the host package inside the app's files
            // directory; the mkdirs result is not checked, so the path is returned either way.
            File suDir = new File(context.getFilesDir(), AppConfig.hostPackage);
            if (!suDir.exists()) {
                suDir.mkdirs();
            }
            return suDir.getAbsolutePath();
        } catch (Throwable th) {
            return "";
        }
    }

    public static JSONObject checkSuBinaries() {
        JSONObject result= new JSONObject();
        try {
            byte[] decoded;
            int i = 0;
            String[] paths  = RootPaths.paths;
            int len = paths.length;
            int j = 0;
            int cnt=0;
            // Every path writes exactly one key, so the counter always equals the array index.
            for (int i2 = i; i2 < len; i2++) {
                decoded = Base64.decode(paths[i2], 0);
                String path=new String(decoded);
                File file = new File(path);
                if (file.exists()) {
                    result.put(Integer.toString(cnt), "1");
                    cnt++;
                }else{
                    result.put(Integer.toString(cnt), "0");
                    cnt++;
                }
            }
            decoded = Base64.decode("L3NiaW5fb3JpZw==", 0);
            String safePath = new String(decoded);

            File file = new File(safePath);
            // The extra key starts at "0" and becomes "1" when the directory has an entry whose
            // name begins with "su".
            if(file.exists() && file.isDirectory()){
                result.put(Integer.toString(cnt), "0");
                String[] names = file.list();
                // list() returns null for an unreadable directory; the exception that follows ends
                // the method with the directory key left at "0".
                len = names.length;
                for (;j < len;j++) {
                    if(names[j].startsWith("su")){
                        result.put(Integer.toString(cnt), "1");
                        break;
                    }
                }
            }else{
                result.put(Integer.toString(cnt), "0");
            }
        } catch (Throwable th) {
        }

        return result;
    }
}
