/*
 * Builds a JSON summary of the system jars listed in several classpath environment variables, or
 * returns an empty string. collectClasspathJson checks the OS level and the optional "kftcon"
 * config. It then applies the device conditions, merges the entries gathered by
 * getEnvClasspathEntries, and keeps those under a path prefix. For each kept jar it records an MD5
 * and adds the dex class count from DexClassCounter. Any exception, including bad config values,
 * ends in the catch and yields an empty string, so callers never see a partial result.
 */
package com.baidu.haotian.classpath;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haotian.common.AppConstants;
import com.baidu.haotian.device.ConfigStore;
import com.baidu.haotian.device2.DeviceInfo;
import com.baidu.haotian.device3.SettingsHelper;
import com.baidu.haotian.util.DebugFlag;
import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.config.DeviceIdUtil;
import com.baidu.haotian.config.Md5Util;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classpath 信息分析模块，收集 BOOTCLASSPATH 等环境变量中的 jar 包及其 dex 类统计信息。
 */
public class ClasspathInfo {

    /**
     * Splits the variable's value on ':' and drops empty parts, so an unset variable gives an
     * empty set. For example, "/a.jar::/b.jar" gives {"/a.jar", "/b.jar"}.
     */
    public static HashSet<String> getEnvClasspathEntries(String envKey) {
        String rawValue = System.getenv(envKey);
        if (rawValue == null) {
            rawValue = "";
        }
        HashSet<String> set = new HashSet<>();
        for (String part : rawValue.split(":")) {
            if (!TextUtils.isEmpty(part)) {
                set.add(part);
            }
        }
        return set;
    }

    /**
     * 收集 Classpath 信息，返回 JSON 字符串。
     * 仅在 Android 10+ 且配置启用时有效，否则返回空字符串。
     */
    public static String collectClasspathJson(Context context) {
        try {
            // Anything below Android 10 (API 29) returns empty before any config or file access.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return "";
            }

            int sdkVer = Build.VERSION.SDK_INT;
            String pkgName = AppConstants.value;
            JSONObject kftcon = ConfigStore.getConfig(context, "kftcon");
            Objects.toString(kftcon);
            int code = Defaults.DEFAULT_CODE;
            JSONObject classpathCfg = new JSONObject();
            // kftcon 无效时使用默认配置采集
            if (kftcon != null && kftcon.has("8")) {
                // With no config, or no key "8", classpathCfg stays an empty object: cond is null,
                // collection is allowed and the default prefix applies.
                classpathCfg = kftcon.optJSONObject("8");
                // A missing "0" defaults to 1, so only an explicit 0 turns the module off.
                int cfgOpen = classpathCfg.optInt("0", 1);
                if (cfgOpen == 0) {
                    //关闭模块
                    return "";
                }
            }
            // 读取全局判断条件
            boolean globalCanCollect = true;
            // Each of the four conditions passes when its key is absent; when present, all four
            // must pass for collection to proceed.
            JSONObject cond = classpathCfg.optJSONObject("1");
            if (cond != null) {
                JSONArray ma = cond.optJSONArray("ma");
                String av = cond.optString("av", "");
                JSONArray md = cond.optJSONArray("md");
                JSONArray mr = cond.optJSONArray("mr");
                Objects.toString(ma);
                Objects.toString(md);
                Objects.toString(mr);
                String manufacturer = SettingsHelper.getInstance(context).getManufacturer();
                String model = DeviceInfo.getDeviceModel(context);
                String deviceId = DeviceIdUtil.getDeviceId(context);
                boolean matchMa = false;
                // ma, md and mr each require an exact, case-sensitive match against the
                // manufacturer, model and device id respectively.
                if (ma != null) {
                    for (int i = 0; i < ma.length(); i++) {
                        if (manufacturer.equals(ma.getString(i))) {
                            matchMa = true;
                            break;
                        }
                    }
                } else {
                    matchMa = true;
                }

                boolean matchAv = false;

                if (TextUtils.isEmpty(av)) {
                    matchAv = true;
                } else {
                    //eq 等于  ge 大于等于  gt 大于 le 小于等于 lt 小于
                    String op = av.substring(0, 2);
                    // av is a two-letter operator followed by an API level. For example, "ge29" on
                    // SDK 30 tests 30 >= 29 and matches. An unknown operator leaves matchAv false
                    // and returns empty. A string shorter than two characters or a non-numeric
                    // level throws into the catch.
                    String value = av.substring(2);
                    switch (op) {
                        case "lt":
                            if (sdkVer < Integer.parseInt(value)) {
                                matchAv = true;
                            }
                            break;
                        case "eq":
                            if (sdkVer == Integer.parseInt(value)) {
                                matchAv = true;
                            }

                            break;
                        case "ge":
                            if (sdkVer >= Integer.parseInt(value)) {
                                matchAv = true;
                            }

                            break;

                        case "gt":
                            if (sdkVer > Integer.parseInt(value)) {
                                matchAv = true;
                            }

                            break;
                        case "le":
                            if (sdkVer <= Integer.parseInt(value)) {
                                matchAv = true;
                            }

                            break;
                    }
                }

                boolean matchMd = false;

                if (md != null) {
                    for (int j = 0; j < md.length(); j++) {
                        if (model.equals(md.getString(j))) {
                            matchMd = true;
                            break;
                        }
                    }
                } else {
                    matchMd = true;
                }

                boolean matchMr = false;
                if (mr != null) {
                    for (int j = 0; j < mr.length(); j++) {
                        if (deviceId.equals(mr.getString(j))) {
                            matchMr = true;
                            break;
                        }
                    }
                } else {
                    matchMr = true;
                }
                globalCanCollect = matchMa && matchAv && matchMd && matchMr;
            }

            if (!globalCanCollect) {
                return "";
            }
            // 默认只采集 /system/framework/ 下的依赖库
            String filterKw = classpathCfg.optString("2", "/system/framework/");

            // Maps each matched jar path to its MD5 hex string, with an empty string when hashing
            // returns null.
            JSONObject jpObj = new JSONObject(); // jp 节点：每个jar包的md5
            int totalJarNum = 0;
            int totalClassNum = 0;

            // Merging into one set means a jar listed in several variables is hashed and counted
            // once.
            HashSet<String> all = new HashSet<>();
            all.addAll(getEnvClasspathEntries("BOOTCLASSPATH"));
            all.addAll(getEnvClasspathEntries("SYSTEMSERVERCLASSPATH"));
            all.addAll(getEnvClasspathEntries("DEX2OATBOOTCLASSPATH"));
            all.addAll(getEnvClasspathEntries("STANDALONE_SYSTEMSERVER_JARS"));
            for (String path : all) {
                // A filter of "*" accepts every entry; otherwise the entry must start with the
                // prefix, which is "/system/framework/" by default.
                boolean match = "*".equals(filterKw) || path.startsWith(filterKw);
                if (match) {
                    totalJarNum++;
                    String md5 = Md5Util.md5(new File(path));
                    if (md5 == null) md5 = "";
                    jpObj.put(path, md5);
                    // Class counts from every dex inside every matched jar are summed into one
                    // total.
                    totalClassNum += DexClassCounter.countDexClasses(context, path);
                }
            }
            // Result shape: {"jc": jar count, "cc": total class count, "jp": {path: md5}}.
            JSONObject resultObj = new JSONObject();
            resultObj.put("jc", totalJarNum);
            resultObj.put("cc", totalClassNum);
            resultObj.put("jp", jpObj);
            return resultObj.toString();
        } catch (Throwable e) {
            //不上报
            boolean debug = DebugFlag.enabled;
            int code = Defaults.DEFAULT_CODE;
            return "";
        }
    }
}
