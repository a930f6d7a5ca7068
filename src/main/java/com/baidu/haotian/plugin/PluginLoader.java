/*
 * Builds a registry of plugin objects from an asset properties file and calls their methods by
 * name through reflection. The constructor runs loadPlugins at once. It reads the comma-separated
 * "list" key, looks up each entry as another key naming a class, and stores an instance made with
 * that class's Context constructor in the static plugins map. invokeMethod then walks the map,
 * calls the named public method on each plugin and folds the Boolean results together. Because the
 * map is static, plugins loaded through any instance are visible to all.
 */
package com.baidu.haotian.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PluginLoader {
    public static PluginLoader instance;

    public static final Map<Class<?>, Object> plugins = new HashMap();
    public Context context;

    public PluginLoader(Context context2) {
        context = context2;
        loadPlugins();
    }

    /**
     * Lazy singleton without synchronization; the context from the first call is kept and later
     * contexts are ignored.
     */
    public static PluginLoader getInstance(Context context2) {
        if (instance == null) {
            instance = new PluginLoader(context2);
        }
        return instance;
    }

    /**
     * Shortcut for a method with no parameters; a null parameter-type array makes getMethod look
     * up a no-argument method.
     */
    public Object callMethod(String str) {
        try {
            return invokeMethod(str, null, (Object[]) null);
        } catch (Throwable th) {
            return null;
        }
    }

    // Calls the method on every loaded plugin; boolean results are combined with AND.
    public Object invokeMethod(String str, Class<?>[] clsArr, Object... objArr) {
        try {
            Object result = null;
            boolean allTrue = true;
            for (Class<?> pluginClass : plugins.keySet()) {
                if (pluginClass == null) {
                    continue;
                }
                Object pluginInstance = plugins.get(pluginClass);
                try {
                    // getMethod throws when a plugin lacks the method, and the surrounding catch
                    // just skips that plugin.
                    Method method = pluginClass.getMethod(str, clsArr);
                    if (method != null) {
                        method.setAccessible(true);
                        try {
                            result = method.invoke(pluginInstance, objArr);
                            // Only Boolean results feed the conjunction; for example, results
                            // true, false, true leave allTrue false.
                            if (result != null && ((result instanceof Boolean) || result.getClass() == Boolean.TYPE)) {
                                allTrue = allTrue && ((Boolean) result);
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                }
            }
            // result holds the last successful call in HashMap iteration order. If it is a
            // Boolean, the caller gets the AND of every Boolean seen instead, so true then false
            // returns false; any other type is returned unchanged.
            return (result == null || !((result instanceof Boolean) || result.getClass() == Boolean.TYPE)) ? result : Boolean.valueOf(allTrue);
        } catch (Throwable th2) {
            return null;
        }
    }


    public final void loadPlugins() {
        String rp = PluginUtil.readProperty(context, "haotiancontent.properties", "list", false);
        if (!TextUtils.isEmpty(rp)) {
            // Each comma-separated name is itself a key whose value is a fully qualified class
            // name; empty values are skipped.
            for (String ep : rp.split(",")) {
                String rp2 = PluginUtil.readProperty(context, "haotiancontent.properties", ep, false);
                if (!TextUtils.isEmpty(rp2)) {
                    Class<?> clsLoadClass = null;
                    Object newInstance = null;
                    try {
                        clsLoadClass = Class.forName(rp2);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (clsLoadClass != null) {
                        try {
                            // A plugin class must declare a constructor taking a Context;
                            // otherwise the exception is swallowed and the class is not
                            // registered.
                            Constructor<?> constructor = clsLoadClass.getDeclaredConstructor(Context.class);
                            if (constructor != null) {
                                constructor.setAccessible(true);
                                newInstance = constructor.newInstance(context);
                            }
                            if (newInstance != null) {
                                // Keyed by class, so a class listed twice replaces its earlier
                                // instance.
                                plugins.put(clsLoadClass, newInstance);
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
    }
}
