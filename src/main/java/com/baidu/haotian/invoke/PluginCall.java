/*
 * Callback type that takes a name and arguments and returns a typed result.
 */
package com.baidu.haotian.invoke;

public interface PluginCall<T> {
    T call(String str, Object... objArr);
}
