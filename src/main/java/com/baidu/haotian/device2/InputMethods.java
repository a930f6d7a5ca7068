/*
 * Returns the enabled input methods from InputMethodManager, gated by feature id 78. It first
 * ensures that PluginHolder.instance exists, then uses the static PluginHolder.context rather than
 * the caller's context, and returns null when the gate is off.
 */
package com.baidu.haotian.device2;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.baidu.haotian.device3.PluginHolder;
import com.baidu.haotian.env.FeatureGate;

import java.util.List;

public class InputMethods {
    public static List<InputMethodInfo> getEnabledInputMethods(Context context) {
        List<InputMethodInfo> list = null;
        if (PluginHolder.instance == null) {
            synchronized (PluginHolder.class) {
                PluginHolder.instance = new PluginHolder(context);
            }
        }
        if (!FeatureGate.isFeatureEnabled(PluginHolder.context, 78)) {
            return null;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) PluginHolder.context.getSystemService("input_method");
        list = inputMethodManager.getEnabledInputMethodList();
        return list;
    }
}
