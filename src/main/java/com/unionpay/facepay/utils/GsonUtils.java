/*
 * Wraps one shared Gson instance, built once when the class loads, to turn objects into JSON and
 * back. A generic target such as a list of some class cannot be named by a Class literal, so the
 * generic helpers build a ParameterizedType by hand with the private ParameterizedTypeImpl and
 * pass it to Gson.
 */
package com.unionpay.facepay.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils
{
    private static Gson sInstance = buildGson();

    private static Gson buildGson()
    {
        GsonBuilder builder = new GsonBuilder();
        // Static, transient and final fields are skipped in both directions, and serializeNulls
        // writes null fields as JSON null instead of leaving them out.
        builder.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL)
                .serializeNulls()
                .create();
        return builder.create();
    }

    /**
     * WARNING：这个一般不要用
     *
     * @see #getGenericListFromJson(String, Class, Type)，而不是这个函数
     * 对于List<T>, 使用 getGenericListFromJson(String, List.class, T)
     * @see #getRawFromJson(String, Class)，而不是这个函数
     * 对于普通类T，使用 getRawFromJson(String, T.class)
     *
     *
     * @param clazz        类名
     * @param typeArgument T的类型
     * @param <Raw>        someClass
     *
     */
    public static <Raw> Raw getGenericFromJson(String json, Class<Raw> clazz, Type typeArgument)
    {
        // Builds clazz<typeArgument>; for example List.class with Foo.class makes Gson parse the
        // JSON as List<Foo>.
        Type type = new ParameterizedTypeImpl(clazz, new Type[]{typeArgument});
        return sInstance.fromJson(json, type);
    }

    /**
     * 从Gson返回List
     * 注意了：参考使用下面的方式获取要解析完的类型
     *
     * @param json
     * @param listClz         收集的容器类型
     * @param containedTypeOf List<containedTypeOf>的类型
     *
     * @see java.lang.reflect.ParameterizedType
     */
    public static <Raw> List<Raw> getGenericListFromJson(String json, Class<Raw> listClz,
                                                         Type containedTypeOf)
    {

        // Two levels are built: listClz<containedTypeOf> first, then List of that, so the JSON
        // must be an array whose elements each match listClz<containedTypeOf>.
        Type type = new ParameterizedTypeImpl(listClz, new Type[]{containedTypeOf});
        ParameterizedTypeImpl type2 = new ParameterizedTypeImpl(List.class, new Type[]{type});
        //noinspection unchecked
        return sInstance.fromJson(json, type2);
    }

    public static <T> T getRawFromJson(String json, Class<T> tme)
    {
        return sInstance.fromJson(json, tme);
    }

    public static <T> String toJson(T obj)
    {
        return sInstance.toJson(obj);
    }

    /**
     * Type：传入的泛型类型
     * Raw：原始类型
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        private final Type mRawType;
        private final Type[] mTypeArgs;

        public ParameterizedTypeImpl(Type rawType, Type[] typeArgs) {
            mRawType = rawType;
            mTypeArgs = typeArgs;
        }

        @Override
        public Type[] getActualTypeArguments()
        {
            return mTypeArgs;
        }

        @Override
        public Type getOwnerType()
        {
            return null;
        }

        @Override
        public Type getRawType()
        {
            return mRawType;
        }
    }
}
