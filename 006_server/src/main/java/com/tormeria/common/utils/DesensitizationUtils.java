/*
 * Masks personal strings in two ways: desensitize rewrites the @Desensitized String fields of an
 * object in place by reflection, and Serializer masks them as Jackson writes JSON. Both paths use
 * mask, which is idempotent, so a value masked first by desensitize and then by Serializer stays
 * 张*.
 */
package com.tormeria.common.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.tormeria.common.annotations.Desensitized;
import com.tormeria.common.annotations.ResponseDesensitization;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerMapping;

/**
 * 数据脱敏：@Desensitized 字段只保留首字，其余以 * 代替（张三 -> 张*）
 */
public final class DesensitizationUtils {

    private DesensitizationUtils() {
    }

    /**
     * 脱敏对象（或集合中每个对象）的 @Desensitized 字段
     */
    public static Object desensitize(Object result) throws IllegalAccessException {
        // Each element is handled by recursion, so nested collections are walked too; a map is not
        // a Collection, so it takes the else branch and stays unchanged.
        if (result instanceof Collection) {
            for (Object item : (Collection<?>) result) {
                desensitize(item);
            }
        } else if (result != null) {
            // getDeclaredFields sees only the class's own fields, so annotated fields inherited
            // from a superclass or held in nested objects stay unmasked.
            for (Field field : result.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(Desensitized.class) && field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(result, mask((String) field.get(result)));
                }
            }
        }
        return result;
    }

    public static String mask(String value) {
        // Null, empty and one-character values come back unchanged; otherwise the length is kept,
        // so abc becomes a**.
        if (value == null || value.length() < 2) {
            return value;
        }
        return value.charAt(0) + StringUtils.repeat('*', value.length() - 1);
    }

    /**
     * JSON 序列化脱敏；处理方法带 @ResponseDesensitization 时由该注解决定，此处原样输出
     */
    public static class Serializer extends JsonSerializer<String> {

        @Override
        public void serialize(String value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            // Outside a request thread there are no request attributes, so handler is null and the
            // value is masked.
            RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
            Object handler = attributes == null ? null
                    : attributes.getAttribute(HandlerMapping.BEST_MATCHING_HANDLER_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
            boolean annotated = handler instanceof HandlerMethod
                    && ((HandlerMethod) handler).hasMethodAnnotation(ResponseDesensitization.class);
            gen.writeString(annotated ? value : mask(value));
        }
    }
}
