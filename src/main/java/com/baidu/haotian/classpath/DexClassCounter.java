/*
 * Counts the classes in all the .dex entries of a jar or APK. Each dex entry is copied into the
 * app cache file "cex", parsed with DexParser, and then the file is deleted. The same file is
 * reused for every entry, so entries are handled strictly one after another.
 */
package com.baidu.haotian.classpath;

import android.content.Context;

import com.baidu.haotian.dex.DexParser;
import com.baidu.haotian.util.DebugFlag;
import com.baidu.haotian.config.Defaults;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 工具类，统计Apk或Jar中dex类数量
 */
public class DexClassCounter {
    /**
     * @param path jar文件路径
     */
    public static int countDexClasses(Context context, String path) {
        // Only IOException is caught below, so an I/O failure returns the count summed so far; any
        // other exception reaches the caller.
        int totalClassNum = 0;
        try (JarFile jar = new JarFile(path)) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry subFile = entries.nextElement();
                if (subFile == null) {
                    continue;
                }
                String nameInJar = subFile.getName();
                if (!nameInJar.endsWith(".dex")) {
                    continue;
                }
                //将dex写入缓存文件
                File output = new File(context.getCacheDir(), "cex");
                InputStream is = jar.getInputStream(subFile);
                FileOutputStream os = new FileOutputStream(output);
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                is.close();
                os.close();
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(output));
                // The number of class definitions the parser reports for this dex is added to the
                // running total.
                totalClassNum += DexParser.parse(in).classes.size();
                in.close();
                output.delete();
            }
        } catch (IOException e) {
            //不上报
            boolean debug = DebugFlag.enabled;
            int code = Defaults.DEFAULT_CODE;
        }
        return totalClassNum;
    }
}
