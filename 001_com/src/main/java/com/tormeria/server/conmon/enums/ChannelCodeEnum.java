/*
 * Declares four fixed channel codes as an enum, so they compare by identity rather than by string.
 */
package com.tormeria.server.conmon.enums;

public enum ChannelCodeEnum {
    /**
     * 后台端
     */
    BACKSTAGE_WEB, PATIENT_IOS, PATIENT_ANDROID, PATIENT_WX
}
