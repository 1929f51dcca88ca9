package com.tormeria.common.pojo.vo;

import lombok.Data;

/**
 * Body of a deprecated account endpoint; the endpoint answers "接口已弃用" without reading it.
 */
@Data
public class AccountLogoutReqVO {
}
