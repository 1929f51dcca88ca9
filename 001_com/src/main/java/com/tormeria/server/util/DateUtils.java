package com.tormeria.server.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class DateUtils {

    /**
     * Milliseconds from now to the next midnight: every caller uses it with TimeUnit.MILLISECONDS.
     */
    public static long getNowToNextDayMillis() {
        LocalDateTime now = LocalDateTime.now();
        // For example, at 23:00 this returns 3,600,000, which is one hour.
        return ChronoUnit.MILLIS.between(now, LocalDate.now().plusDays(1).atStartOfDay());
    }
}
