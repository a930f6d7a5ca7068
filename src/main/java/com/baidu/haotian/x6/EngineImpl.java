/*
 * Keeps a process-wide singleton holding the first Context it receives, plus static settings that
 * callers set: app key, secret key and load version. fdcw fills a JSON object with device data
 * through a lazily created shared AppHelper. setBusy passes a busy flag for the configured package
 * name to a reflectively obtained F instance. setPkgNameVersion updates the package name and
 * version, but only with non-empty values.
 */
package com.baidu.haotian.x6;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haotian.ac.F;
import com.baidu.haotian.ac.FI;
import com.baidu.haotian.config.Config;
import com.baidu.haotian.config.DebugFlags;
import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.device.AppHelper;
import com.baidu.haotian.device.DeviceInfoCollector;

import org.json.JSONObject;

public class EngineImpl {
    private static EngineImpl instance = null;
    private Context mContext = null;

    //settings
    public static String sAppkey;
    public static String sSecKey;

    //加载状态
    public static boolean isUnload = false;
    //加载版本号
    public static String sLoadVersion = "";

    private EngineImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Later calls ignore their context, so the first caller's context stays for the life of the
     * process.
     */
    public static synchronized EngineImpl getInstance(Context context) {
        if (instance == null) {
            instance = new EngineImpl(context);
        }
        return instance;
    }

    public void setSecurityVerifyInfo(String appKey, String secKey) {
        sAppkey = appKey;
        sSecKey = secKey;
    }

    public void setRunStatus(int status) {
    }

    public void fdcw(JSONObject result) {
        try {
            Context context = this.mContext;
            AppHelper appHelper;
            // Locking on AppHelper.class creates the shared AppHelper at most once under
            // concurrent calls, provided other code uses the same lock.
            synchronized (AppHelper.class) {
                if (AppHelper.instance == null) {
                    AppHelper.instance = new AppHelper(context);
                }
                appHelper = AppHelper.instance;
            }
            // Failures are swallowed, so result may be left partly filled.
            new DeviceInfoCollector(appHelper.context).collect(result);
        } catch (Throwable th) {
            boolean debug = DebugFlags.enabled;
            int logLevel = Defaults.logLevel;
        }
    }

    public void setBusy(boolean busy) {
        // Invokes F's no-argument getInstance reflectively and casts the result to FI. Any
        // failure, including a failed cast, is swallowed. The flag is sent for Config.packageName,
        // so the package name should be set before this is called.
        try {
            ((FI) F.class.getDeclaredMethod("getInstance", new Class[0]).invoke(F.class, new Object[0])).sp(Config.packageName, busy);
        } catch (Throwable th) {
            boolean debug = DebugFlags.enabled;
            int logLevel = Defaults.logLevel;
        }
    }

    public void setPkgNameVersion(String packageName, String loadVersion) {
        // Null or empty arguments leave the earlier values in place.
        if (!TextUtils.isEmpty(packageName)) {
            Config.packageName = packageName;
        }
        if (!TextUtils.isEmpty(loadVersion)) {
            sLoadVersion = loadVersion;
        }
    }
}
