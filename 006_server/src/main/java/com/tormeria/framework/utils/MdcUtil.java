/*
 * Puts the three values into the calling thread's SLF4J MDC, where later log lines on that thread
 * can print them.
 */
package com.tormeria.framework.utils;

import org.slf4j.MDC;

/**
 * 在日志上下文中记录调用方及调用的方法
 */
public final class MdcUtil {

    private MdcUtil() {
    }

    public static void setCallerUserMethod(String caller, String user, String method) {
        MDC.put("caller", caller);
        MDC.put("user", user);
        MDC.put("method", method);
    }
}
