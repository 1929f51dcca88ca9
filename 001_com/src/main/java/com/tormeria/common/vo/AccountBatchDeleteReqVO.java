/*
 * Holds a list of account id strings in one request body.
 */
package com.tormeria.common.vo;

import lombok.Data;

import java.util.List;

@Data
public class AccountBatchDeleteReqVO {

    private List<String> accountIds;
}
