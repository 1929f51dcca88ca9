/*
 * fastjson writes enums by name, so this constant serializes as text.
 */
package com.tormeria.server.logback.wx;

public enum MessageTypeEnum {
    text
}
