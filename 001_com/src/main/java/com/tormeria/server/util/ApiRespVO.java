/*
 * Generic response envelope of a numeric code, a message text and a payload object.
 */
package com.tormeria.server.util;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApiRespVO {

    private int code;

    private String msg;

    private Object data;
}
