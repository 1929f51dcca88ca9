package com.tormeria.server.pojo.bo;

import java.util.Map;
import lombok.Data;

/**
 * A subscribe (template) message for the push centre.
 */
@Data
public class PushSubscribeMessageReqVO {

    private String clientCode;

    private String templateCode;

    private String openId;

    /**
     * These are nested maps of Object values, so their contents are not type-checked.
     */
    private Map<String, Map<String, Object>> data;

    private String page;

    private String platform;
}
