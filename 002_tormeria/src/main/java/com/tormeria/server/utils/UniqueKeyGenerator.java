/*
 * Makes a 32-character hex key from a random UUID by removing its four dashes.
 */
package com.tormeria.server.utils;

import java.util.UUID;

/**
 * 流水ID生成
 */
public final class UniqueKeyGenerator {

    private UniqueKeyGenerator() {
    }

    public static String generateViewId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
