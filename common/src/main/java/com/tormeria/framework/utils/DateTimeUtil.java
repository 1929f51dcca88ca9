/*
 * Formats a date with the given pattern, creating a new SimpleDateFormat each call so no formatter
 * instance is shared between threads.
 */
package com.tormeria.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
