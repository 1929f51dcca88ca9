/*
 * Answers the user and account ids; the all-args constructor takes userId first.
 */
package com.tormeria.common.pojo.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BaseIdRespVO {

    private String userId;

    private String accountId;
}
