/*
 * Holds one article attachment as sent to clients: name, address and type.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * 文章附件
 */
@Data
public class ArticleAccessoryVO {

    private String name;

    private String url;

    private Integer type;
}
