/*
 * Holds one process-wide authorization flag behind a lazily created singleton, and trims the
 * trailing character from an accumulated auth string before logging and returning it.
 */
package com.unionpay.liveness.utils;

import android.text.TextUtils;

public class AuthStateManager {

    private boolean authorized;
    private volatile static AuthStateManager instance;

    public static AuthStateManager getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (AuthStateManager.class) {
                if (instance == null) {
                    instance = new AuthStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取auth 值（去掉末尾的一个字符）
     */
    public static String getAuthResult(StringBuffer authResult) {
        if (TextUtils.isEmpty(authResult)) {
            return "";
        }
        // Drops exactly one trailing character, e.g. "a,b," becomes "a,b".
        String s = authResult.substring(0, authResult.length() - 1);
        BioLog.warn("BioIdentify", " auth result String : " + s);
        return s;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean getAuthorized() {
        return authorized;
    }
}
