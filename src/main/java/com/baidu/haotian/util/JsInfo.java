/*
 * Asks WebSettings for the default user agent; any failure, such as a missing WebView, gives "".
 */
package com.baidu.haotian.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The web view's default user agent ("" when there is no web view).
 */
public class JsInfo {
    public static String get(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable th) {
            return "";
        }
    }
}
