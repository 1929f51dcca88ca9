/*
 * Carries an app code and a page, both optional strings with no validation.
 */
package com.tormeria.server.pojo.bo;

import lombok.Data;

@Data
public class PushTemplateReqVO {

    private String appCode;

    private String page;
}
