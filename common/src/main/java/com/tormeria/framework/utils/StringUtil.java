/*
 * Passes the emptiness checks to commons-lang StringUtils and parses trimmed numbers, giving null
 * for null or blank text.
 */
package com.tormeria.framework.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Null-safe string checks and conversions.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    public static Long toLongValue(String s) {
        // Only blank input gives null: " 42 " becomes 42, while "12a" or a value out of range
        // makes valueOf throw NumberFormatException.
        return isBlank(s) ? null : Long.valueOf(s.trim());
    }

    public static Integer toIntValue(String s) {
        return isBlank(s) ? null : Integer.valueOf(s.trim());
    }
}
