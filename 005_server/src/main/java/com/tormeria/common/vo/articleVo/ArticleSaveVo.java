package com.tormeria.common.vo.articleVo;

import lombok.Data;

/**
 * 内容的新建和修改: id 0 creates; the other defaults are the ones getDetail reads with
 */
@Data
public class ArticleSaveVo {

    private Long id = 0L;

    private String content;

    private String title;

    private Integer hosId = 0;

    private String hosName;

    /**
     * Empty, not null, when no department is given; hosId, areaId and type likewise default to 0.
     */
    private String depName = "";

    private Integer areaId = 0;

    private Integer type = 0;
}
