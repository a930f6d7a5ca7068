/*
 * Holds global logging switches and folder paths; init sets them up and then loads the TSM, SCA
 * and wallet URL configs in that order.
 */
package com.unionpay.tsm.utils;

import android.content.Context;
import android.os.Environment;

public class TsmConfig
{
    public static boolean debugEnabled = false;
    public static final String logDir = Environment.getExternalStorageDirectory() + "/UPTSM/data/log/";
    public static final String crashDir;
    public static boolean logEnabled = false;
    public static String workFolder = null;
    
    /**
     * @Description:初始化参数、Url地址
     * @param   context 上下文语境
     * @param   enabled 日志开关
     * @return:void
     */
    public static void init(Context context, boolean enabled)
    {
        logEnabled = enabled;
        // Logger checks debugEnabled, so log output stays off until this runs with enabled set to
        // true.
        debugEnabled = enabled;
        workFolder = UPTsmUtils.getWorkFolder(context, 1);
        
        TsmUrlConfig.init();
        ScaUrlConfig.init();
        WalletUrlConfig.init();
    }
    
    static
    {
        // This block comes after logDir in the source, so logDir is already set here and the crash
        // folder ends up beneath it.
        crashDir = logDir + "crash" + '/';
    }
}
