/*
 * Forwards engine calls by name to the plugin behind PluginLoader, using the Context stored in a
 * single shared instance. Each method passes its arguments with matching parameter types through
 * invokeMethod, or uses callMethod when there are none. It then turns the reflective result into
 * the declared return type and falls back to "", 0 or false when the type does not match. init
 * first passes a package string and the version from haotiancontent.properties to
 * setPkgNameVersion, then calls the plugin's init. Some methods catch Throwable. The rest let any
 * exception from the loader reach the caller.
 */
package com.baidu.haotian.engine;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;

import com.baidu.haotian.plugin.PluginLoader;
import com.baidu.haotian.plugin.PluginUtil;

/**
 * 仅Engine相关调用
 */
public class EngineImpl {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EngineImpl sInstance;
    private Context mContext;

    private EngineImpl(Context context) {
        mContext = context;
    }

    /**
     * Only the Context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static synchronized EngineImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineImpl(context);
        }
        return sInstance;
    }

    public synchronized boolean init(int act, boolean backCollect) {
        String providerVersion = PluginUtil.readProperty(
                mContext, "haotiancontent.properties",
                "version", false);
        // The package string and version are passed before init in every call, not only the first.
        PluginLoader.getInstance(mContext).invokeMethod(
                "setPkgNameVersion",
                new Class<?>[]{String.class, String.class},
                "com.baidu.haotian.x0", providerVersion);
        Object ret = PluginLoader.getInstance(mContext).invokeMethod(
                "init", new Class<?>[]{int.class, boolean.class},
                act, backCollect);
        if (ret == null) {
            return false;
        }
        // Only a Boolean result is returned. null or any other type gives false.
        if (ret.getClass() == boolean.class || ret instanceof Boolean) {
            return (Boolean) ret;
        }
        return false;
    }

    public String mqa(int guessWayTime, String auxIdentity, int encver) {
        Object result = PluginLoader.getInstance(mContext)
                .invokeMethod("mqa",
                        new Class<?>[]{int.class, String.class, int.class},
                        guessWayTime, auxIdentity, encver);
        if (result == null) {
            return "";
        }
        // Requires an exact String result, so null or any other type gives "".
        if (result.getClass() == String.class) {
            return (String) result;
        }
        return "";
    }

    public String ice() {
        try {
            Object obj = PluginLoader.getInstance(mContext).callMethod("ice");
            // String.valueOf turns a null plugin result into the text "null", not "". Only an
            // exception gives "".
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    public String uim() {
        try {
            Object obj = PluginLoader.getInstance(mContext).callMethod("uim");
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    public String mfi() {
        try {
            Object obj = PluginLoader.getInstance(mContext).callMethod("mfi");
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    public String inm() {
        try {
            Object obj = PluginLoader.getInstance(mContext).callMethod("inm");
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * These ice overloads differ only in the parameter types passed to invokeMethod, which selects
     * the matching plugin method.
     */
    public String ice(int flags) {
        try {
            Object obj = PluginLoader.getInstance(mContext).invokeMethod("ice",
                    new Class<?>[]{int.class}, flags);
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    public String ice(String k, int flags) {
        try {
            Object obj = PluginLoader.getInstance(mContext).invokeMethod("ice",
                    new Class<?>[]{String.class, int.class}, k, flags);
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    public String ice(String k, int flags, String i) {
        try {
            Object obj = PluginLoader.getInstance(mContext).invokeMethod("ice",
                    new Class<?>[]{String.class, int.class, String.class}, k, flags, i);
            return String.valueOf(obj);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Not wrapped in try, so an exception from the loader reaches the caller.
     */
    public String xgz(String a) {
        Object obj = PluginLoader.getInstance(mContext).invokeMethod("xgz",
                new Class<?>[]{String.class}, a);
        if (obj == null) {
            return "";
        }
        if (obj.getClass() == String.class) {
            return (String) obj;
        }
        return "";
    }

    public void unload() {
        PluginLoader.getInstance(mContext).callMethod("unload");
    }

    public int aen(String en) {
        Object obj = PluginLoader.getInstance(mContext).invokeMethod("aen",
                new Class<?>[]{String.class}, en);
        if (obj == null) {
            return 0;
        }
        // Requires an exact Integer result. Anything else gives 0.
        if (obj.getClass() == Integer.class) {
            return (Integer) obj;
        }
        return 0;
    }

    public int adm(String dun) {
        Object obj = PluginLoader.getInstance(mContext).invokeMethod("adm",
                new Class<?>[]{String.class}, dun);
        if (obj == null) {
            return 0;
        }
        if (obj.getClass() == Integer.class) {
            return (Integer) obj;
        }
        return 0;
    }

    public Boolean start(int which) {
        Object obj = PluginLoader.getInstance(mContext).invokeMethod("start",
                new Class<?>[]{int.class}, which);
        if (obj == null) {
            return false;
        }
        if (obj.getClass() == Boolean.class) {
            return (Boolean) obj;
        }
        return false;
    }

    public Boolean stop() {
        Object obj = PluginLoader.getInstance(mContext).callMethod("stop");
        if (obj == null) {
            return false;
        }
        if (obj.getClass() == Boolean.class) {
            return (Boolean) obj;
        }
        return false;
    }

    public String uqi() {
        Object result = PluginLoader.getInstance(mContext).callMethod("uqi");
        if (result == null) {
            return "";
        }
        if (result.getClass() == String.class) {
            return (String) result;
        }
        return "";
    }

    public String gtdid() {
        Object obj = PluginLoader.getInstance(mContext).callMethod("gtdid");
        if (obj == null) {
            return "";
        }
        if (obj.getClass() == String.class) {
            return (String) obj;
        }
        return "";
    }

    public String fdrd(int wiSize) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "fdrd", new Class<?>[]{int.class}, wiSize);
            return String.valueOf(result);
        } catch (Throwable e) {
            return "";
        }
    }

    public int sfv(final Activity activity, SurfaceHolder surfaceHolder, Object ww, final int x) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "sfv", new Class<?>[]{Activity.class, SurfaceHolder.class, Object.class,
                            int.class}, activity, surfaceHolder, ww, x);
            // A null result fails on unboxing and a non-Integer result fails on the cast, and both
            // return 0.
            return (Integer) result;
        } catch (Throwable e) {
            return 0;
        }
    }

    public String ecrc(String p, boolean c, String i) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "ecrc", new Class<?>[]{String.class, boolean.class, String.class},
                    p, c, i);
            return String.valueOf(result);
        } catch (Throwable e) {
            return "";
        }
    }

    public int fdrv(String arg0, int arg1) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "fdrv", new Class<?>[]{String.class, int.class}, arg0, arg1);
            return (Integer) result;
        } catch (Throwable e) {
            return 0;
        }
    }

    public int scrc(String arg0) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "scrc", new Class<?>[]{String.class}, arg0);
            return (Integer) result;
        } catch (Throwable e) {
            return 0;
        }
    }

    public int adc(String arg0, String arg1) {
        try {
            Object result = PluginLoader.getInstance(mContext).invokeMethod(
                    "adc", new Class<?>[]{String.class, String.class}, arg0, arg1);
            return (Integer) result;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The raw plugin result is returned unchanged, and null is returned on failure.
     */
    public Object gcfs() {
        try {
            return PluginLoader.getInstance(mContext).callMethod("gcfs");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * These setters send their value to the plugin and ignore any result.
     */
    public void setRunStatus(int status) {
        PluginLoader.getInstance(mContext).invokeMethod(
                "setRunStatus",
                new Class<?>[]{int.class},
                status
        );
    }

    public void setBusy(boolean busy) {
        PluginLoader.getInstance(mContext).invokeMethod(
                "setBusy",
                new Class<?>[]{boolean.class},
                busy
        );
    }

    public void setSecurityVerifyInfo(String appKey, String secKey) {
        PluginLoader.getInstance(mContext).invokeMethod(
                "setSecurityVerifyInfo",
                new Class<?>[]{String.class, String.class},
                appKey, secKey
        );
    }
}
