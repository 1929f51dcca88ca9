package com.tormeria.framework.utils;

import java.util.UUID;

public class UUIDUtils {

    /**
     * A random UUID without dashes (32 hex characters).
     */
    public static String getUUID() {
        // The 36-character UUID text minus its 4 dashes leaves 32 characters, otherwise unchanged.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
