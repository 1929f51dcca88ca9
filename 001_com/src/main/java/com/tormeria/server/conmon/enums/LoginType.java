package com.tormeria.server.conmon.enums;

/**
 * Login type, by the code a login request carries; the type also names the realm that handles it.
 */
public enum LoginType {

    /**
     * The codes are strings ("0", "1", "2"), matching what login requests carry.
     */
    USER_PHONE("0"), USER_PASSWORD("1"), WECHAT_LOGIN("2");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Needs an exact match and returns null for an unknown or null code, so callers must check for
     * null.
     */
    public static LoginType getEnum(String code) {
        for (LoginType loginType : values()) {
            if (loginType.type.equals(code)) {
                return loginType;
            }
        }
        return null;
    }
}
