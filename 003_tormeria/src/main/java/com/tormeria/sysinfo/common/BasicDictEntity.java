/*
 * Holds one dictionary entry: its type code, code and display name.
 */
package com.tormeria.sysinfo.common;

import lombok.Data;

/**
 * A dictionary entry.
 */
@Data
public class BasicDictEntity {
    private Integer typeCode;
    private Integer code;
    private String name;
}
