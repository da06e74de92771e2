/*
 * Turns JSON text into objects, single or as a list, with one shared lenient Gson. Malformed JSON
 * gives null instead of an exception, so callers must check the result.
 */
package com.melvenex.canteen.http.parse_util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Http请求响应解析过程
 */
public class ParseUtil {

    /**
     * Lenient mode accepts relaxed JSON such as unquoted names or single-quoted strings.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();

    private ParseUtil() {

    }

    /**
     * 解析Http响应
     * @param rawData 原始数据
     * @param type 数据目标类型
     * @param <T> 数据目标
     */
    public static <T> T parseDto(String rawData, Type type) {
        T data = null;
        try {
            // Only JsonSyntaxException is caught, and then null is returned; Gson also returns
            // null for null or empty input.
            data = gson.fromJson(rawData, type);
        } catch (JsonSyntaxException ignore) {
        }


        return data;
    }

    /**
     * 解析Http响应
     * @param rawData 原始数据
     * @param classT 数据目标类型
     * @param <T> 数据目标
     */
    public static <T> T parseDto(String rawData, Class<T> classT) {
        T data = null;
        try {
            data = gson.fromJson(rawData, classT);
        } catch (JsonSyntaxException ignore) {
        }
        return data;
    }

    /**
     * 解析Http响应
     * @param rawData 原始数据
     * @param classT 数据目标类型
     * @param <T> 数据目标
     */
    public static <T> List<T> parseDtoList(String rawData, Class<T> classT) {
        List<T> data = null;
        try {
            // A plain List.class would lose the element type, so ListOf supplies List<classT> and
            // elements are parsed into classT.
            data = gson.fromJson(rawData, new ListOf<T>(classT));
        } catch (JsonSyntaxException ignore) {
        }

        return data;
    }

    /**
     * A runtime ParameterizedType for List<X>, needed because generic type arguments are erased
     * and Gson would otherwise not know the element class.
     */
    private static class ListOf<X> implements ParameterizedType {

        private final Class<?> wrapped;

        public ListOf(Class<X> wrapped) {
            this.wrapped = wrapped;
        }

        public Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        public Type getRawType() {
            return List.class;
        }

        /**
         * Null because List is a top-level type with no enclosing owner.
         */
        public Type getOwnerType() {
            return null;
        }

    }
}
