/*
 * Returns the first address in X-Forwarded-For, or the connection's remote address when that
 * header is missing, empty or unknown.
 */
package com.tormeria.server.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * The client's address, behind a proxy too.
 */
public final class GetClientIpAddress {

    private GetClientIpAddress() {
    }

    public static String getClientIpAddress(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        }
        // For a header "a, b" the result is "a".
        return ip.split(",")[0].trim();
    }
}
