package com.tormeria.common.model;

import java.util.HashMap;

/**
 * Payment parameters the pay service returns for a unified order, handed to the client as they are.
 */
public class WechatUnifiedOrderResultVo extends HashMap<String, Object> {
}
