/*
 * Holds storage paths and flags computed once, at class initialization; UPLog reads logFolder,
 * crashFolder and debugEnabled from here, and crashFolder sits inside logFolder.
 */
package com.unionpay.tsmservice.mi.utils;

public class AppPaths {

    public static final String dataRoot = UPUtils.getWorkFolder(UPUtils.PATH_DATA);
    /**
     * Plain concatenation works because getWorkFolder returns paths that end in a slash.
     */
    public static final String walletConfigFolder = dataRoot + "walletappconfig/";
    public static final String logFolder = UPUtils.getWorkFolder(UPUtils.PATH_SDCARD) + "log/";
    public static final String updateFolder = UPUtils.getWorkFolder(UPUtils.PATH_SDCARD) + "update/";
    public static final String crashFolder = logFolder + "crash/";

    // Flags reported by the native library.
    public static final boolean trustedFlag = IJniInterface.cLTF();
    public static final boolean checkFlag = IJniInterface.lTF();

    /**
     * Not final, so UPLog output can be switched on or off at runtime.
     */
    public static boolean debugEnabled = IJniInterface.iDM();

}
