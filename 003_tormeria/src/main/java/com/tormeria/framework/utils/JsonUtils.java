/*
 * Static JSON conversions through fastjson between beans, lists, strings and JSONObject; the class
 * cannot be instantiated.
 */
package com.tormeria.framework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON conversions (fastjson).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Returns null for null input. A String is parsed directly, and any other object is first
     * written to JSON text so that, for example, a map becomes the target bean.
     */
    public static <T> T getJsonObjectToBean(Object src, Class<T> clazz) {
        return src == null ? null : JSON.parseObject(src instanceof String ? (String) src : JSON.toJSONString(src), clazz);
    }

    /**
     * Parses a JSON array text into a list of the given element type.
     */
    public static <T> List<T> getJsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String getBeanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static JSONObject getStrToJsonObject(String json) {
        return JSON.parseObject(json);
    }
}
