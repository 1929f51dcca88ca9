package com.tormeria.common.pojo.vo;

import lombok.Data;

/**
 * Body of the deprecated getWxApplet endpoint, which answers "接口已弃用" without reading it.
 */
@Data
public class WxAppletReqVO {
}
