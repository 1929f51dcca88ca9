/*
 * Converts objects to JSON text and back through fastjson; the two overloads differ only in
 * argument types.
 */
package com.tormeria.framework.utils;

import com.alibaba.fastjson.JSON;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String convertObject(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T convertObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
