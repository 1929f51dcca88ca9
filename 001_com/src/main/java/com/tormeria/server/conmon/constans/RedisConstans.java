/*
 * Declares an empty holder class that defines no constants yet.
 */
package com.tormeria.server.conmon.constans;

public class RedisConstans {
}
