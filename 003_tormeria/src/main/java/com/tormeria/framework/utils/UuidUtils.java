/*
 * Makes a random UUID string with its hyphens removed, which leaves 32 hex characters.
 */
package com.tormeria.framework.utils;

import java.util.UUID;

/**
 * Random ids.
 */
public final class UuidUtils {

    private UuidUtils() {
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
