/*
 * Static date conversions between pattern strings, Date and LocalDate; the class cannot be
 * instantiated.
 */
package com.tormeria.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Date conversions.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Builds a new SimpleDateFormat on each call, since one instance must not be shared by
     * concurrent threads. A ParseException is rethrown unchecked as IllegalArgumentException.
     */
    public static Date convertStringToDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Accepts only ISO yyyy-MM-dd text and throws DateTimeParseException on anything else.
     */
    public static LocalDate convertStringToLocalDate(String text) {
        return LocalDate.parse(text);
    }

    /**
     * Uses the JVM's default time zone, so the date can change with the server's zone.
     */
    public static LocalDate convertDateToLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
