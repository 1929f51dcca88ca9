package com.tormeria.pushmsg.common.model;

import lombok.Data;

/**
 * A system message to push to a user.
 */
@Data
public class SystemPushInfoEntity {
    private Long userId;
    /**
     * PushRegistrationMessageThread sends 1 here for the patient side.
     */
    private Integer userType;
    private Integer pushCode;
    private Integer businessType;
    private String content;
}
