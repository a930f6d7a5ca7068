/*
 * Process-wide singleton that maps an integer code to one of ten native queries and returns that
 * query's string, with an optional per-code attempt limit stored in PrefsStore. queryValue returns
 * "" while disabled is set (the default), when the limit is reached, or on any failure. Each code
 * has a stored pair (start flag, count). The flag is set to 1 before the native call and back to 0
 * after it. A flag still at 1 therefore means the previous call never finished, and each such run
 * raises the count until it reaches na_m_lm.
 */
package com.baidu.haotian.x6.jni;

import android.content.Context;

import com.baidu.haotian.config.Defaults;
import com.baidu.haotian.config.IdUtils;
import com.baidu.haotian.prefs.PrefsStore;

public class EmulatorAcquisition {
    /**
     * Stays null if the constructor's catch ran. queryValue then throws inside its try and returns
     * "".
     */
    private PrefsStore store;
    /**
     * 是否disable
     */
    public static boolean disabled = true;

    private static volatile EmulatorAcquisition instance;
    private Context appContext;

    private EmulatorAcquisition(Context context) {
        try {
            appContext = context.getApplicationContext();
            store = PrefsStore.getInstance(context);
        } catch (Throwable t) {
            IdUtils.logError(t);
        }
    }

    /**
     * Synchronizes on the class for every call. Only the first caller's context is used; later
     * contexts are ignored.
     */
    public static EmulatorAcquisition getInstance(Context context) {
        synchronized (EmulatorAcquisition.class) {
            if (instance == null) {
                instance = new EmulatorAcquisition(context);
            }
            return instance;
        }
    }

    /**
     * 统一查询入口，根据 code 类型返回指定类型信息
     */
    public String queryValue(int code, String pkgName, int sdkVer) {
        String result = "";
        try {
            if (!isEnabled()) {
                return result;
            }
            boolean isNaLmEnabled = store.isNaLmEnabled();
            //获取过滤总个数
            int maxNum = store.prefs.getInt("na_m_lm", 3);
            // Expects at least two integer strings. A short array or a non-numeric value throws
            // into the catch, which returns "".
            String[] s = store.getRange(String.valueOf(code));
            int startNum = Integer.parseInt(s[0]);
            int currentNum = Integer.parseInt(s[1]);
            // Example with limit 3: a stored (1,2) becomes (1,3) and the query runs. If the next
            // call still finds (1,3), it returns "" without calling native code.
            if (isNaLmEnabled && startNum == 1) {
                if (currentNum >= maxNum) {
                    return result;
                } else {
                    currentNum += 1;
                    store.saveRange(String.valueOf(code), startNum, currentNum);
                }
            }

            int defaultCode = Defaults.DEFAULT_CODE;
            if (isNaLmEnabled) {
                // Marks the code as started before the native call, so a crash inside it leaves
                // the flag at 1 for the next call to see.
                store.saveRange(String.valueOf(code), 1, currentNum);
            }
            // Codes 5308416 through 5308425 each select one native method. Any other code leaves
            // result "" but still marks start and finish.
            switch (code) {
                case 5308416:
                    result = bqp();
                    break;
                case 5308417:
                    result = nzz(pkgName);
                    break;
                case 5308418:
                    result = cqq();
                    break;
                case 5308419:
                    result = dys();

                    break;
                case 5308420:
                    result = xyz();
                    break;
                case 5308421:
                    result = cpp(pkgName, sdkVer);
                    break;
                case 5308422:
                    result = knn();
                    break;
                case 5308423:
                    result = inm(pkgName);
                    break;
                case 5308424:
                    result = uim(pkgName);
                    break;
                case 5308425:
                    result = mfi(pkgName);
                    break;
                default:
                    break;
            }
            if (isNaLmEnabled) {
                // Reset only on normal return. A Throwable from native code skips this, leaving
                // the start flag at 1.
                store.saveRange(String.valueOf(code), 0, currentNum);
            }
        } catch (Throwable t) {
            boolean cache = IdUtils.cachedResult;
            int defaultCode = Defaults.DEFAULT_CODE;
            return "";
        }
        return result;
    }


    public boolean isEnabled() {
        return !disabled;
    }

    // 以下 native 查询由 queryValue 按 code 分派调用
    private native String bqp();

    private native String nzz(String pkgName);

    private native String cqq();

    private native String dys();

    private native String xyz();

    /**
     * Receives queryValue's sdkVer argument as appVersion.
     */
    private native String cpp(String pkgName, int appVersion);

    private native String knn();

    private native String inm(String pkgName);


    private native String uim(String pkgName);

    private native String mfi(String pkgName);


    /**
     * Not dispatched by queryValue. Callers invoke these directly.
     */
    public native String auu();


    public native String dxq();

    public native String ttv();


    /**
     * Four static native byte-array functions, each taking a key and a source array.
     */
    public static native byte[] ac(byte[] key, byte[] source);

    public static native byte[] dc(byte[] key, byte[] source);

    public static native byte[] ar(byte[] key, byte[] source);

    public static native byte[] dr(byte[] key, byte[] source);


}
