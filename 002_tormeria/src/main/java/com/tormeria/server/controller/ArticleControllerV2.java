/*
 * Serves the version-two article routes: create, update and a detail lookup by path id, each
 * passing straight to ArticleServiceV2. Create and update carry @Log annotations tagged ADD and
 * UPDATE, so the component that handles that annotation records them; detail has none.
 */
package com.tormeria.server.controller;

import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.log.annotation.Log;
import com.tormeria.log.enums.LogActionType;
import com.tormeria.server.pojo.entity.ArticleEntity;
import com.tormeria.server.service.ArticleServiceV2;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文章操作v2
 */
@Api(tags = "文章操作API-V2版")
@RestController
@RequestMapping(value = "/api/v2/article", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ArticleControllerV2 {

    @Autowired
    private ArticleServiceV2 articleService;

    @PostMapping("/saveArticle")
    @ApiOperation(value = "新建文章")
    @Log(value = "文章模块-新建文章",
         enable = true,
         type = LogActionType.ADD)
    BaseResponse<String> saveArticle(@RequestBody SaveArticleVO saveArticleVO) {
      return articleService.saveArticle(saveArticleVO);
    }

    @PostMapping("/updateArticle")
    @ApiOperation(value = "修改文章")
    @Log(value = "文章模块-修改文章",
         enable = true,
         type = LogActionType.UPDATE)
    BaseResponse<Object> updateArticle(@RequestBody SaveArticleVO saveArticleVO) {
        return articleService.updateArticle(saveArticleVO);
    }

    @PostMapping("/detail/{articleId}")
    @ApiOperation(value = "查看一篇文章或外部链接的详细信息")
    BaseResponse<ArticleEntity> detail(@PathVariable ("articleId") String articleId) {
        return articleService.detail( articleId);
    }

}
