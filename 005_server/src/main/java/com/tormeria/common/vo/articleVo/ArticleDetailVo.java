/*
 * Carries the four fields that ArticleSaveVo also defaults.
 */
package com.tormeria.common.vo.articleVo;

import lombok.Data;

@Data
public class ArticleDetailVo {

    private Integer hosId;

    private String depName;

    private Integer areaId;

    private Integer type;
}
