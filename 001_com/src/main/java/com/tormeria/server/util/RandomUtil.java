/*
 * Produces a random six-digit numeric string using SecureRandom.
 */
package com.tormeria.server.util;

import java.security.SecureRandom;

public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandom(){
        // nextInt(900000) gives 0 to 899999, so the sum spans 100000 to 999999 and always has
        // exactly six digits with no leading zero.
        int random = 100000 + RANDOM.nextInt(900000);
        return String.valueOf(random);
    }
}
