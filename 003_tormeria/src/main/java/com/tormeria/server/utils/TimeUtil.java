/*
 * Turns a time such as HH:mm into a Date at that time today in the server's default time zone;
 * LocalTime.parse throws on text it cannot parse.
 */
package com.tormeria.server.utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Time-of-day conversions.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Today at the given "HH:mm".
     */
    public static Date convertTimeToLocalDateTime(String time) {
        return Date.from(LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant());
    }
}
