/*
 * Exposes the version-one article endpoints, each a thin pass-through to ArticleService whose
 * BaseResponse it returns unchanged. Several operations come in two forms, one taking request
 * parameters and one taking a JSON body, and both reach the same service method, such as findById
 * for one and v1/one or addReading for the two reading routes. Save also has a form-data variant
 * that parses a JSON string. Listing is split into separate routes for the admin, mini-program and
 * management-platform callers.
 */
package com.tormeria.server.controller;

import com.tormeria.common.vo.ArticleReqVO;
import com.tormeria.common.vo.ArticleVO;
import com.tormeria.common.vo.GetArticleModifyVO;
import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.common.vo.SelArticleVO;
import com.tormeria.common.vo.StatisReadingVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.server.pojo.entity.ArticleEntity;
import com.tormeria.server.service.ArticleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "文章操作API")
@RestController
@RequestMapping(value = "/api/v1/article", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class ArticleController {


    @Autowired
    private ArticleService articleService;

    @PostMapping("/save")
    @ApiOperation(value = "新建或修改一篇文章或外部链接")
    BaseResponse<Object> addArticle(@RequestBody SaveArticleVO saveArticleVO) {
        return articleService.save(saveArticleVO);
    }

    @PostMapping("/one")
    @ApiOperation(value = "查看一篇文章或外部链接的详细信息")
    BaseResponse<ArticleEntity> one(@RequestParam("id") String id) {
        return articleService.findById(id);

    }

    @PostMapping("/v1/one")
    @ApiOperation(value = "查看一篇文章或外部链接的详细信息")
    BaseResponse<ArticleEntity> oneV1(@RequestBody SelArticleVO selArticleVO) {
        return articleService.findById(selArticleVO.getId());

    }

    @PostMapping("/update/istop")
    @ApiOperation(value = "修改一篇文章或外部链接是否置顶")
    BaseResponse<Object> updateIstop(@RequestParam("id") String id, @RequestParam("isTop") String isTop) {
        return articleService.modifyIsTop(id, isTop);

    }

    @PostMapping("/update/articletype")
    @ApiOperation(value = "修改一篇文章或外部链接的状态")
    BaseResponse<Object> updateArticleType(@RequestParam("id") String id, @RequestParam("articleType") String articleType) {
        return articleService.modifyArticleType(id, articleType);

    }


    @PostMapping("/get/conditions/all")
    @ApiOperation("条件的展示文章列表")
    BaseResponse<Map<String, Object>> conditionsArticle(@RequestBody GetArticleModifyVO getArticleModifyVO) {
        return articleService.findByconditions(getArticleModifyVO);
    }


    @PostMapping("/remove")
    @ApiOperation("批量或单个删除文章和外部链接")
    BaseResponse<Object> removeArticle(@RequestParam("ids") List<String> ids) {
        return articleService.removeArticelByIds(ids);
    }

    @PostMapping("/get/conditions/all/ap")
    @ApiOperation("条件的展示文章列表-小程序端")
    BaseResponse<List<ArticleEntity>> conditionsArticleAp(@RequestBody GetArticleModifyVO getArticleModifyVO) {
        return articleService.findArticleByconditions(getArticleModifyVO);
    }


    @PostMapping("/statis/reading")
    @ApiOperation(value = "文章阅读量统计")
    BaseResponse<Object> statisReading(@RequestParam("id") String id) {
        return articleService.addReading(id);

    }

    @PostMapping("/v1/statis/reading")
    @ApiOperation(value = "文章阅读量统计")
    BaseResponse<Object> statisReadingV1(@RequestBody StatisReadingVO statisReadingVO) {
        return articleService.addReading(statisReadingVO.getId());

    }


    @PostMapping("/statis/likecount")
    @ApiOperation(value = "文章点赞量统计")
    BaseResponse<Object> statisLikeCount(@RequestParam("id") String id, @RequestParam("likeCount") Long likeCount) {
        return articleService.addLikeCount(id, likeCount);

    }

    @PostMapping("/appOne")
    @ApiOperation(value = "查看一篇文章或外部链接的详细信息--App端")
    BaseResponse<ArticleVO> appOne(@RequestBody ArticleReqVO articleReqVO) {
        return articleService.findByIdInApp(articleReqVO);

    }


    @PostMapping("/savenew")
    @ApiOperation(value = "新建或修改一篇文章或外部链接(新)")
    BaseResponse<Object> addArticle(HttpServletRequest request) {
        String data = request.getParameter("data");
        SaveArticleVO saveArticleVO = JsonUtil.convertObject(data, SaveArticleVO.class);
        return articleService.save(saveArticleVO);
    }


    @PostMapping("/getAreaAndLabel")
    @ApiOperation(value = "获取地域和标签列表-APP端")
    BaseResponse<Map<String, Object>> getAreaAndLabel(@RequestBody GetArticleModifyVO getArticleModifyVO) {
        return articleService.findLabelAndAreaInApp(getArticleModifyVO);
    }

    @PostMapping("/get/conditions/allNode")
    @ApiOperation("条件的展示文章列表-管理平台")
    BaseResponse<Map<String, Object>> conditionsArticleNode(@RequestBody GetArticleModifyVO getArticleModifyVO) {
        return articleService.findByconditionsNode(getArticleModifyVO);
    }


}
