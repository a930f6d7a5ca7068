/*
 * Flags that other code queries to choose build-specific behaviour. Each method returns a
 * constant, so any caller's build-specific branch is skipped in this build.
 */
package cn.lansatec.libproject;

/**
 * 定制版本判断。本应用是通用版本，所有定制判断都为false。
 */
public class VersionUtil {
    public static boolean isBOCVersion() {
        return false;
    }

    public static boolean isBODGLVersion() {
        return false;
    }

    public static boolean isBODLLVersion() {
        return false;
    }

    public static boolean isBOXALVersion() {
        return false;
    }

    public static boolean isBeiJingZhongDunVersion() {
        return false;
    }

    public static boolean isCEBGVLVersion() {
        return false;
    }

    public static boolean isFantifraudVersion() {
        return false;
    }

    public static boolean isHuaXiaVersion() {
        return false;
    }

    public static boolean isShanDongVersion() {
        return false;
    }
}
