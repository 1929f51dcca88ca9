package com.tormeria.server.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Trade numbers.
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * A time stamp followed by six random digits.
     */
    public static String createOutTradeNo() {
        // 17 time digits plus a zero-padded random part, e.g. 42 becomes 000042: 23 characters.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
    }
}
