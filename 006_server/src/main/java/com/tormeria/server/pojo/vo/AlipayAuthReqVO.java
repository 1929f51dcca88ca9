/*
 * Request body that carries an app code and an authorization code.
 */
package com.tormeria.server.pojo.vo;

import lombok.Data;

@Data
public class AlipayAuthReqVO {

    private String appCode;

    private String code;
}
