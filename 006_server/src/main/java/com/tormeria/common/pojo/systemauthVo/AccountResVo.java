package com.tormeria.common.pojo.systemauthVo;

import lombok.Data;

/**
 * Row type of UcAccountMapper queries that no job in this service calls.
 */
@Data
public class AccountResVo {
}
