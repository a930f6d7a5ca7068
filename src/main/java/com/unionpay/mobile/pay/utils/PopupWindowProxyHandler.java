/*
 * Invocation handler for a dynamic proxy that forwards every call to target, which must be set
 * before the first call. For an addView call whose second argument is a
 * WindowManager.LayoutParams, it sets FLAG_SECURE on those params before forwarding, so the window
 * is added with that flag.
 */
package com.unionpay.mobile.pay.utils;

import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PopupWindowProxyHandler extends PopupWindow implements InvocationHandler {
    public Object target;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method != null && method.getName() != null && method.getName().equals("addView")) {
                // Only the two-argument form with LayoutParams is changed; other addView calls
                // pass through as they are.
                if (args != null && args.length == 2 && args[1] instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams param = (WindowManager.LayoutParams) args[1];
                    if (param != null) {
                        // Clearing and then setting FLAG_SECURE leaves all other flags as they
                        // were.
                        try {
                            // Mark the added window as secure
                            param.flags = param.flags & ~WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_SECURE;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Runs even if changing the flag failed. Exceptions thrown by target are rethrown
        // as they were thrown.
        try {
            // A null method returns null without reaching target.
            return method != null ? method.invoke(target, args) : null;
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
