/*
 * Reflection helpers. findMethod looks up a method by exact name and parameter types, searching
 * the class and then each superclass, and keeps each non-interface class's declared methods in the
 * shared methodCache. invoke calls a Method and turns reflective failures into unchecked
 * exceptions, rethrowing the target's own RuntimeException or Error unchanged.
 */
package com.baidu.haotian.ops;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Arrays;
import java.util.Map;

public abstract class Reflection {
    /**
     * Shared by all callers; it is keyed by class and holds the array returned by
     * getDeclaredMethods.
     */
    public static final Map<Class<?>, Method[]> methodCache = new CacheMap<>(256, 0.75f, 16, 1);

    public static Object invoke(Method met, Object receiver, Object... args) {
        try {
            return met.invoke(receiver, args);
        } catch (Exception ex) {
            if (ex instanceof NoSuchMethodException) {
                throw new IllegalStateException("Method not found: " + ex.getMessage());
            }
            if (ex instanceof IllegalAccessException) {
                throw new IllegalStateException("Could not access method: " + ex.getMessage());
            }
            if (ex instanceof InvocationTargetException) {
                // This is the exception thrown by the invoked method itself. Runtime exceptions
                // and errors pass through unchanged, while checked ones are wrapped in
                // UndeclaredThrowableException.
                Throwable cause = ((InvocationTargetException) ex).getTargetException();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new UndeclaredThrowableException(cause);
            }
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new UndeclaredThrowableException(ex);
        }
    }

    public static Method findMethod(Class<?> targetClass, String name, Class<?>... paramTypes) {
        for (Class<?> cls = targetClass; cls != null; cls = cls.getSuperclass()) {
            Method[] methods;
            // Interfaces use getMethods, which includes inherited public methods, and bypass the
            // cache; getSuperclass of an interface is null, so the loop ends after it.
            if (cls.isInterface()) {
                methods = cls.getMethods();
            } else {
                CacheMap<Class<?>, Method[]> cache = (CacheMap<Class<?>, Method[]>) methodCache;
                Method[] cached = cache.get(cls);
                if (cached == null) {
                    cached = cls.getDeclaredMethods();
                    cache.put(cls, cached, true);
                }
                methods = cached;
            }
            for (Method m : methods) {
                // Parameter types must match exactly and in order, so a method declared with an
                // Object parameter is not found when String is requested. Declared methods include
                // private ones, interfaces a class implements are not searched, and null is
                // returned when nothing matches.
                if (name.equals(m.getName()) && Arrays.equals(paramTypes, m.getParameterTypes())) {
                    return m;
                }
            }
        }
        return null;
    }
}
