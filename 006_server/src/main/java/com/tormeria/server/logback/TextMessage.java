/*
 * fastjson omits null fields by default, so the unused one adds no key.
 */
package com.tormeria.server.logback;

import lombok.Data;

/**
 * 报警文本：企业微信读 content，飞书读 text
 */
@Data
public class TextMessage {

    private String content;

    private String text;
}
