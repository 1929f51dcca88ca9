package com.tormeria.common.pojo.login;

import lombok.Data;

/**
 * Answer of the deprecated WeChat endpoints, which always answer an error.
 */
@Data
public class WechatRespVO {
}
