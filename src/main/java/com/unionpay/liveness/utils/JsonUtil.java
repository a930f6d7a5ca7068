/*
 * Shares one Gson instance, built once when the class loads, for turning objects into JSON and
 * back; fromJson reads into a generic class with a single type argument by building a
 * ParameterizedType at run time.
 */
package com.unionpay.liveness.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson gson;

    static {
        gson = createGson();
    }

    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Static, transient and final fields are left out in both directions, and null fields are
        // written as explicit JSON nulls.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.STATIC,
                Modifier.TRANSIENT, Modifier.FINAL).serializeNulls().create();
        return gsonBuilder.create();
    }

    /**
     * 将json字符串转换成某个对象
     *
     * @param <Raw>     泛型类型
     * @param json      要转换的json字符串
     * @param formClass bean类
     * @param subType   泛型参数类型
     * @return 返回转换后的对象
     */
    public static <Raw> Raw fromJson(String json, Class<Raw> formClass, Type subType) {
        // Builds the type formClass<subType>, e.g. a wrapper class with subType String reads as
        // Wrapper<String>, so Gson fills the generic field with the right element type.
        return gson.fromJson(json, new ParameterizedTypeImpl(formClass, new Type[]{subType}));
    }

    /**
     * 将对象转换成json字符串
     *
     * @param object 对象
     * @param <T>    类型
     * @return json串
     */
    public static <T> String toJson(T object) {
        return gson.toJson(object);
    }

    /**
     * Minimal ParameterizedType that returns exactly the raw type and arguments it was given,
     * enough for Gson to resolve the class's type variable.
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {

        private final Type rawType;

        private final Type[] typeArguments;

        public ParameterizedTypeImpl(Type rawType, Type[] typeArguments) {
            this.rawType = rawType;
            this.typeArguments = typeArguments;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return typeArguments;
        }

        @Override
        public Type getOwnerType() {
            // A null owner marks the type as top-level rather than nested in a generic outer
            // class.
            return null;
        }

        @Override
        public Type getRawType() {
            return rawType;
        }
    }


}
