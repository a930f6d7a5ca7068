/*
 * Returns entry "24" of the nested plc104 configuration, or false when it is missing or
 * unreadable.
 */
package com.baidu.haotian.util3;

import android.content.Context;

public class FlagChecker {
    public static boolean isEnabled(Context context){
        boolean flag=false;
        try{
            flag=RootPaths.getNestedFlag(context, "plc104", "24", false);
        }catch (Throwable e){}
        return flag;
    }
}
