/*
 * Manages articles and external links together with their attachments, their links to ports and
 * hospitals, comment counts, likes and reading counts. Single-article reads load the article row
 * by numeric id and then add its attachment rows, port-hospital link rows and comment count.
 * Writes go through save, which inserts a new row or rewrites an existing one and replaces its
 * child rows inside one transaction. Most list queries first collect the article ids linked to the
 * requested port code and organ, page through the article mapper with PageHelper, and then add
 * child rows to each article on the page. A scheduled task runs every ten minutes and moves
 * articles whose scheduled time has passed to the published state.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.vo.AreaVo;
import com.tormeria.common.vo.ArticleAccessoryVO;
import com.tormeria.common.vo.ArticleReqVO;
import com.tormeria.common.vo.ArticleVO;
import com.tormeria.common.vo.GetArticleModifyVO;
import com.tormeria.common.vo.PortHosArticleVO;
import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.DateTimeUtil;
import com.tormeria.server.enums.LikeTypeEnum;
import com.tormeria.server.mapper.ArticleAccessoryMapper;
import com.tormeria.server.mapper.ArticleMapper;
import com.tormeria.server.mapper.ArticleTypeMapper;
import com.tormeria.server.mapper.CommentMapper;
import com.tormeria.server.mapper.LikeRecordMapper;
import com.tormeria.server.mapper.PortHosArticleMapper;
import com.tormeria.server.pojo.entity.ArticleAccessoryEntity;
import com.tormeria.server.pojo.entity.ArticleEntity;
import com.tormeria.server.pojo.entity.ArticleTypeEntity;
import com.tormeria.server.pojo.entity.LabelEntity;
import com.tormeria.server.pojo.entity.LikeRecordEntity;
import com.tormeria.server.pojo.entity.PortHosArticleEntity;
import com.tormeria.server.service.ArticleService;
import com.tormeria.framework.utils.StringUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 平台文件的服务类
 */
@Service
public class ArticleServiceImpl implements ArticleService {

    private static final Logger log = LoggerFactory.getLogger(ArticleServiceImpl.class);

    /**
     * Reads and writes article rows: single lookups, the filtered list queries, counts by state,
     * counter updates and the scheduled-release queries.
     */
    @Autowired
    private ArticleMapper articleMapper;

    /**
     * Attachment rows, keyed by article id; save deletes and reinserts them as one set.
     */
    @Autowired
    private ArticleAccessoryMapper articleAccessoryMapper;

    /**
     * Like records; queried only to decide whether the requesting user has liked an article.
     */
    @Autowired
    private LikeRecordMapper likeRecordMapper;

    /**
     * Link rows between articles and ports or hospitals; list queries use them first to find which
     * article ids a caller may see.
     */
    @Autowired
    private PortHosArticleMapper portHosArticleMapper;

    /**
     * Used only by findById, to count the comments on one article.
     */
    @Autowired
    private CommentMapper commentMapper;

    /**
     * Article type rows; findByconditionsNode reads those for the "NODE" port to limit its state
     * counts.
     */
    @Autowired
    private ArticleTypeMapper articleTypeMapper;

    /**
     * An unknown id returns success with no body. For a found article, three child lookups fill in
     * its attachments, links and comment count, and then its area id is split into province, city
     * and district ids according to its area level.
     */
    @Override
    public BaseResponse<ArticleEntity> findById(String id) {
        log.info("要查询的文章或外部链接的id为:{}", id);
        //根据id查询文章或外部链接的内容
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(id));
        if (null == articleEntity) {
            return BaseResponse.success();
        }
        //根据文件或外部链接id查询附件列表
        List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
        //根据文件或外部链接id查询接入医院列表
        List<PortHosArticleEntity> portHosArticleEntities = portHosArticleMapper.selectByArticleId(articleEntity.getId());
        //根据文件或外部链接id查询评论数
        int commentCount = commentMapper.selectCommentCountByArticleId(articleEntity.getId(), "");
        articleEntity.setArticleAccessoryEntityList(articleAccessoryEntityList);
        articleEntity.setPortHosArticleEntityList(portHosArticleEntities);
        articleEntity.setCommentCount(commentCount);
        // The area id is handled as a six-digit code: the first two digits give the province and
        // the first four give the city. For example, area 123456 at level 3 gives province 120000,
        // city 123400 and district 123456.
        if (articleEntity.getAreaLevel() == 3) {
            //三级区域：由区域id拆分出省、市、区id
            String provinceId = articleEntity.getAreaId().toString().substring(0, 2) + "0000";
            String cityId = articleEntity.getAreaId().toString().substring(0, 4) + "00";
            articleEntity.setProvinceId(provinceId);
            articleEntity.setCityId(cityId);
            articleEntity.setDistrictId(articleEntity.getAreaId().toString());
            return BaseResponse.success(articleEntity);
        } else if (articleEntity.getAreaLevel() == 2) {
            String provinceId = articleEntity.getAreaId().toString().substring(0, 2) + "0000";
            articleEntity.setProvinceId(provinceId);
            articleEntity.setCityId(articleEntity.getAreaId().toString());
            articleEntity.setDistrictId("");
            return BaseResponse.success(articleEntity);
        } else {
            articleEntity.setProvinceId(articleEntity.getAreaId().toString());
            articleEntity.setCityId("");
            articleEntity.setDistrictId("");
            return BaseResponse.success(articleEntity);
        }

    }

    /**
     * rollbackFor = Exception.class also rolls back on checked exceptions. A failure in any insert
     * or delete below therefore undoes the article change and every link and attachment change
     * together. A request id that matches no row leads to an insert.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> save(SaveArticleVO saveArticleVO) {
        //根据id查询文章或外部链接的内容
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(saveArticleVO.getId()));
        //如果不存在则新建文章或外部链接
        if (articleEntity == null) {
            // The new entity takes its field values from the request but not its id. The loops
            // below read articleEntity.getId() after articleMapper.insert, so that insert must
            // fill in the generated key.
            articleEntity = new ArticleEntity();
            articleEntity.setArticleType(StringUtil.toIntValue(saveArticleVO.getArticleType()));
            articleEntity.setAuthor(saveArticleVO.getAuthor());
            articleEntity.setClassify(StringUtil.toIntValue(saveArticleVO.getClassify()));
            articleEntity.setContent(saveArticleVO.getContent());
            articleEntity.setTitle(saveArticleVO.getTitle());
            articleEntity.setType(StringUtil.toIntValue(saveArticleVO.getType()));
            articleEntity.setSource(saveArticleVO.getSource());
            articleEntity.setSourceUrl(saveArticleVO.getSourceUrl());
            articleEntity.setScheduledReleaseTime(saveArticleVO.getScheduledReleaseTime());
            articleEntity.setContentType(saveArticleVO.getContentType());
            articleEntity.setContentUrl(saveArticleVO.getContentUrl());
            articleEntity.setVideoNtroduction(saveArticleVO.getVideoNtroduction());
            articleEntity.setLabelId(saveArticleVO.getLabelId());
            articleEntity.setLabelName(saveArticleVO.getLabelName());
            articleEntity.setTitleImgUrl(saveArticleVO.getTitleImgUrl());
            articleEntity.setReleaseTime(saveArticleVO.getReleaseTime());
            articleEntity.setAreaId(saveArticleVO.getAreaId());
            articleEntity.setAreaName(saveArticleVO.getAreaName());
            articleEntity.setShowTime(saveArticleVO.getShowTime());
            articleEntity.setAreaLevel(saveArticleVO.getAreaLevel());
            log.info("要新建的文章或外部链接的内容为:{}", articleEntity);
            //保存文章或外部链接
            articleMapper.insert(articleEntity);
            // Every link row from the request is given the new article id before the batch insert,
            // replacing any articleId it arrived with.
            List<PortHosArticleVO> portHosArticleVOList = saveArticleVO.getPortHosArticleVOList();
            for (PortHosArticleVO portHosArticleVO : portHosArticleVOList) {
                //为文章id重新赋值
                portHosArticleVO.setArticleId(articleEntity.getId());
            }
            //将接入医院保存到文件或外链对应关系表
            portHosArticleMapper.insert(portHosArticleVOList);
            // Attachments are optional: a null or empty list saves none. Each attachment is copied
            // by matching property names into a new entity and tied to the article id.
            if (saveArticleVO.getArticleAccessoryVOList() != null && saveArticleVO.getArticleAccessoryVOList().size() > 0) {
                for (ArticleAccessoryVO articleAccessoryVO : saveArticleVO.getArticleAccessoryVOList()) {
                    ArticleAccessoryEntity articleAccessoryEntity = new ArticleAccessoryEntity();
                    BeanUtils.copyProperties(articleAccessoryVO, articleAccessoryEntity);
                    articleAccessoryEntity.setArticleId(articleEntity.getId());
                    //保存新建附件
                    articleAccessoryMapper.insert(articleAccessoryEntity);
                }
            }
        } else {
            //删除原有接入医院
            portHosArticleMapper.deleteByArticleId(articleEntity.getId());
            // The update branch treats the request as the complete new state. The old link rows
            // are deleted before this point and the old attachments are deleted further down, and
            // both are reinserted from the request, so an empty attachment list leaves the article
            // with none. Unlike the insert branch, the scheduled release time is not taken from
            // the request here; it changes only when the new type is ARTICLE_TYPE_YCH.
            articleEntity.setArticleType(StringUtil.toIntValue(saveArticleVO.getArticleType()));
            articleEntity.setAuthor(saveArticleVO.getAuthor());
            articleEntity.setClassify(StringUtil.toIntValue(saveArticleVO.getClassify()));
            articleEntity.setContent(saveArticleVO.getContent());
            articleEntity.setTitle(saveArticleVO.getTitle());
            articleEntity.setType(StringUtil.toIntValue(saveArticleVO.getType()));
            articleEntity.setSource(saveArticleVO.getSource());
            articleEntity.setSourceUrl(saveArticleVO.getSourceUrl());
            articleEntity.setContentType(saveArticleVO.getContentType());
            articleEntity.setContentUrl(saveArticleVO.getContentUrl());
            articleEntity.setVideoNtroduction(saveArticleVO.getVideoNtroduction());
            articleEntity.setLabelId(saveArticleVO.getLabelId());
            articleEntity.setLabelName(saveArticleVO.getLabelName());
            articleEntity.setTitleImgUrl(saveArticleVO.getTitleImgUrl());
            // This is set before the two type checks below. For ARTICLE_TYPE_YCH it is then
            // blanked, and for ARTICLE_TYPE_YFB it is replaced by the current time, so the
            // request's value survives only for other types.
            articleEntity.setReleaseTime(saveArticleVO.getReleaseTime());
            //设置待发布为普通文章
            if (StringUtil.toIntValue(saveArticleVO.getArticleType()) == ArticleEntity.ARTICLE_TYPE_YCH) {
                // Moving to ARTICLE_TYPE_YCH clears the top flag and both release times, so the
                // article no longer sorts as pinned and is not picked up by the scheduled release
                // task.
                articleEntity.setIsTop(0);
                //设置预约发布时间为空
                articleEntity.setScheduledReleaseTime("");
                //设置发布时间为空
                articleEntity.setReleaseTime("");
            }
            //设置立即发布为发布时间
            if (StringUtil.toIntValue(saveArticleVO.getArticleType()) == ArticleEntity.ARTICLE_TYPE_YFB) {
                //设置发布时间为当前时间
                articleEntity.setReleaseTime(DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
            articleEntity.setAreaId(saveArticleVO.getAreaId());
            articleEntity.setAreaName(saveArticleVO.getAreaName());
            articleEntity.setShowTime(saveArticleVO.getShowTime());
            articleEntity.setAreaLevel(saveArticleVO.getAreaLevel());
            log.info("要修改的文章或视频的内容为:{}", articleEntity);
            // The old link rows were deleted at the start of this branch. These rows are the full
            // replacement set, stamped with the existing article id.
            List<PortHosArticleVO> portHosArticleVOList = saveArticleVO.getPortHosArticleVOList();
            for (PortHosArticleVO portHosArticleVO : portHosArticleVOList) {
                //为文章id重新赋值
                portHosArticleVO.setArticleId(articleEntity.getId());
            }
            //将接入医院保存到文件或外链对应关系表
            portHosArticleMapper.insert(portHosArticleVOList);
            //更新文章或外部链接的内容
            articleMapper.update(articleEntity);
            //删除原有附件
            articleAccessoryMapper.deleteByArticleId(articleEntity.getId());

            // The old attachments were deleted just above, so these inserts rebuild the whole
            // attachment set from the request.
            if (saveArticleVO.getArticleAccessoryVOList() != null && saveArticleVO.getArticleAccessoryVOList().size() > 0) {
                for (ArticleAccessoryVO articleAccessoryVO : saveArticleVO.getArticleAccessoryVOList()) {
                    ArticleAccessoryEntity articleAccessoryEntity = new ArticleAccessoryEntity();
                    BeanUtils.copyProperties(articleAccessoryVO, articleAccessoryEntity);
                    articleAccessoryEntity.setArticleId(articleEntity.getId());
                    //保存新建附件
                    articleAccessoryMapper.insert(articleAccessoryEntity);
                }
            }
        }
        // Both branches return the saved entity, which carries the database id for new articles.
        return BaseResponse.success(articleEntity);
    }


    /**
     * An isTop value of 1 stamps the current time, as yyyy-MM-dd HH:mm:ss, as the top time. Any
     * other value passes an empty string, so unpinning also clears the stored top time.
     */
    @Override
    public BaseResponse<Object> modifyIsTop(String id, String isTop) {
        log.info("要置顶的文章的id是:{}", id);
        String isTopTime = "";
        if (1 == StringUtil.toIntValue(isTop)) {
            isTopTime = DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss");
        }
        //根据id修改文章或外链是否置顶
        articleMapper.updateIsTopById(StringUtil.toLongValue(id), StringUtil.toIntValue(isTop),isTopTime);
        return BaseResponse.success("操作成功");
    }

    /**
     * updateArticleTypeById writes every column it receives. The current row is therefore read
     * first so that the top flag, reading count, like count, scheduled time and top time are
     * written back unchanged, except for the resets below.
     */
    @Override
    public BaseResponse<Object> modifyArticleType(String id, String articletype) {
        log.info("要修改的文章的id是:{}", id);

        //获取当前文章，以便判断是否需要修改其他数据
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(id));

        Integer isTop = articleEntity.getIsTop();
        Long reading = articleEntity.getReading();
        Long likeCount = articleEntity.getLikeCount();
        String scheduledReleaseTime = articleEntity.getScheduledReleaseTime();
        String isTopTime = articleEntity.getIsTopTime();
        //设置待发布为普通文章
        if (StringUtil.toIntValue(articletype) == ArticleEntity.ARTICLE_TYPE_YCH) {
            // Only a move to ARTICLE_TYPE_YCH changes these values: the article is unpinned, and
            // its scheduled and top times are cleared. The reading and like counts are always
            // written back as they were read.
            isTop = 0;
            //设置预约发布时间为空
            scheduledReleaseTime = "";
            isTopTime = "";
        }

        //根据id修改文章的状态
        articleMapper.updateArticleTypeById(StringUtil.toLongValue(id), StringUtil.toIntValue(articletype), isTop, reading, likeCount, scheduledReleaseTime, isTopTime);



        return BaseResponse.success("操作成功");
    }

    /**
     * Returns one page of matching articles together with counts by state. The map keys DFB, YFB,
     * CG, YCH and QB hold those counts, "total" holds the number of rows that match the filter,
     * and "pages" holds the page count.
     */
    @Override
    public BaseResponse<Map<String, Object>> findByconditions(GetArticleModifyVO getArticleModifyVO) {

        // The date-only bounds are widened to whole days by appending 00:00:00 to the start and
        // 23:59:59 to the end, so the end day is included. This changes the caller's VO in place.
        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseStartTime())) {
            String releaseStartTime = getArticleModifyVO.getReleaseStartTime() + " 00:00:00";
            getArticleModifyVO.setReleaseStartTime(releaseStartTime);
        }
        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseEndTime())) {
            String releaseEndTime = getArticleModifyVO.getReleaseEndTime() + " 23:59:59";
            getArticleModifyVO.setReleaseEndTime(releaseEndTime);
        }
        log.info("要查询列表的条件是:{}", getArticleModifyVO);
        //根据portCode和hosId查询符合条件的articleId
        List<Long> articleIdList = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), getArticleModifyVO.getOrganId(), null);
        if (articleIdList == null || articleIdList.size() <= 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", new ArrayList<>());
            map.put("DFB", 0);
            map.put("YFB", 0);
            map.put("CG", 0);
            map.put("YCH", 0);
            map.put("QB", 0);
            map.put("total", 0);
            map.put("pages", 0);
            return BaseResponse.success(map);
        }
        getArticleModifyVO.setArticleIdList(articleIdList);
        String voType = getArticleModifyVO.getType();
        // The type filter is a comma-separated list. For example, "1, 3" becomes [1, 3], and any
        // part that is not a number throws NumberFormatException.
        if (StringUtils.isNotBlank(voType)) {
            List<Integer> types = Arrays.stream(voType.split(",")).map(string -> Integer.parseInt(string.trim())).collect(Collectors.toList());
            getArticleModifyVO.setTypes(types);
        }
        //开启分页功能
        PageHelper.startPage(getArticleModifyVO.getPageNum(), getArticleModifyVO.getPageSize());
        //查询文件或外部连接列表
        List<ArticleEntity> articleEntityList = articleMapper.getByConditions(getArticleModifyVO);
        //遍历列表，查询对应的附件列表
        for (ArticleEntity articleEntity : articleEntityList) {
            //根据文件或外部链接id查询附件列表
            List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setArticleAccessoryEntityList(articleAccessoryEntityList);
            List<PortHosArticleEntity> portHosArticleEntities = portHosArticleMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setPortHosArticleEntityList(portHosArticleEntities);
        }
        //查询待发布的数量
        int dfbCount = articleMapper.getCountByArticleType(ArticleEntity.ARTICLE_TYPE_DFB);
        //查询已发布的数量
        int yfbCount = articleMapper.getCountByArticleType(ArticleEntity.ARTICLE_TYPE_YFB);
        //查询草稿的数量
        int cgCount = articleMapper.getCountByArticleType(ArticleEntity.ARTICLE_TYPE_CG);
        //查询普通的数量
        int ychCount = articleMapper.getCountByArticleType(ArticleEntity.ARTICLE_TYPE_YCH);
        //查询全部的数量
        int totalCount = articleMapper.getCountByArticleType(null);
        //封装pagesInfo
        PageInfo<ArticleEntity> pageInfo = new PageInfo<>(articleEntityList);
        // This is the number of matching rows across all pages, recorded when the paged query ran.
        // It is separate from QB, which counts every article.
        long dqyCount = pageInfo.getTotal();
        int pages = pageInfo.getPages();
        Map<String, Object> map = new HashMap<>();
        map.put("data", articleEntityList);
        map.put("DFB", dfbCount);
        map.put("YFB", yfbCount);
        map.put("CG", cgCount);
        map.put("YCH", ychCount);
        map.put("QB", totalCount);
        map.put("total", dqyCount);
        map.put("pages", pages);

        return BaseResponse.success(map);
    }


    /**
     * Each id is trimmed, parsed as a long and written back as text before the ids are joined. For
     * example, [" 7", "12"] becomes "7,12". An entry that is not a number throws
     * NumberFormatException before any update runs.
     */
    @Override
    public BaseResponse<Object> removeArticelByIds(List<String> ids) {
        log.info("需要删除的文章的id集合为:{}", ids);
        String articleIds = ids.stream()
                .map(articleId -> String.valueOf(Long.parseLong(articleId.trim())))
                .collect(Collectors.joining(","));
        //批量删除文件或外部链接
        articleMapper.updateStatusInIds(articleIds);
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<Object> addReading(String id) {
        // An id that matches no row returns success without changing any counter.
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(id));
        if (null == articleEntity) {
            return BaseResponse.success();
        }
        // One read is added in the UPDATE itself, so concurrent reads are not lost.
        //根据id修改文章的阅读数量
        articleMapper.updateReadingById(StringUtil.toLongValue(id), 1L);
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<Object> addLikeCount(String id, Long count) {
        // An id that matches no row returns success and changes nothing.
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(id));
        if (null == articleEntity) {
            return BaseResponse.success();
        }
        // count may be negative to undo a like. It is added in the UPDATE itself, so concurrent
        // calls do not lose updates.
        //根据id修改文章的点赞数量
        articleMapper.updateLikeCountById(StringUtil.toLongValue(id), count);
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<ArticleVO> findByIdInApp(ArticleReqVO articleReqVO) {
        log.info("要查询的文章或外部链接的id为:{}", articleReqVO.getId());
        //根据id查询文章或外部链接的内容
        ArticleEntity articleEntity = articleMapper.getById(StringUtil.toLongValue(articleReqVO.getId()));
        // An unknown or removed id gives an empty result.
        if (null == articleEntity) {
            return BaseResponse.success();
        }
        ArticleVO articleVO = new ArticleVO();
        BeanUtils.copyProperties(articleEntity, articleVO);
        //默认就是未点赞
        articleVO.setLike(false);
        //根据文件或外部链接id查询附件列表
        List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
        // A null or empty attachment result gives an empty list in the response, not null.
        List<ArticleAccessoryVO> articleAccessoryVOList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(articleAccessoryEntityList)) {
            for (ArticleAccessoryEntity entity : articleAccessoryEntityList) {
                ArticleAccessoryVO articleAccessoryVO = new ArticleAccessoryVO();
                BeanUtils.copyProperties(entity, articleAccessoryVO);
                articleAccessoryVOList.add(articleAccessoryVO);
            }
        }
        //查询用户是否点赞
        LikeRecordEntity queryEntity = new LikeRecordEntity();
        queryEntity.setUserId(articleReqVO.getUserId());
        queryEntity.setAppCode(articleReqVO.getAppCode());
        queryEntity.setOrganCode(articleReqVO.getOrganCode());
        queryEntity.setTypeId(Long.valueOf(articleReqVO.getId()));
        queryEntity.setType(LikeTypeEnum.ARTICLE_LIKE.getValue());
        List<LikeRecordEntity> likeRecordEntities = likeRecordMapper.queryAll(queryEntity);
        // Only the first matching record is checked, and a status of 1 means liked; any other
        // status leaves the default of false.
        if (!CollectionUtils.isEmpty(likeRecordEntities)&&likeRecordEntities.get(0).getStatus()==1) {
            articleVO.setLike(true);
        }
        articleVO.setArticleAccessoryVOList(articleAccessoryVOList);
        return BaseResponse.success(articleVO);
    }

    /**
     * Returns the labels and areas in use among the articles linked to the port code and organ,
     * under the keys "label" and "area". The area id list is reset to empty first, so any area
     * filter in the request is not passed to these two queries.
     */
    @Override
    public BaseResponse<Map<String, Object>> findLabelAndAreaInApp(GetArticleModifyVO getArticleModifyVO) {
        getArticleModifyVO.setAreaIdList(new ArrayList<>());
        List<Long> articleIdList = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), getArticleModifyVO.getOrganId(), null);
        getArticleModifyVO.setArticleIdList(articleIdList);
        List<AreaVo> areaListByConditions = articleMapper.getAreaListByConditions(getArticleModifyVO);
        List<LabelEntity> labelListByConditions = articleMapper.getLabelListByConditions(getArticleModifyVO);

        Map<String, Object> map = new HashMap<>();
        map.put("label", labelListByConditions);
        map.put("area", areaListByConditions);

        return BaseResponse.success(map);
    }

    @Override
    public BaseResponse<Map<String, Object>> findByconditionsNode(GetArticleModifyVO getArticleModifyVO) {

        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseStartTime())) {
            String releaseStartTime = getArticleModifyVO.getReleaseStartTime() + " 00:00:00";
            getArticleModifyVO.setReleaseStartTime(releaseStartTime);
        }
        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseEndTime())) {
            String releaseEndTime = getArticleModifyVO.getReleaseEndTime() + " 23:59:59";
            getArticleModifyVO.setReleaseEndTime(releaseEndTime);
        }
        log.info("要查询列表的条件是:{}", getArticleModifyVO);
        //根据portCode和hosId查询符合条件的articleId
        List<Long> articleIdList = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), getArticleModifyVO.getOrganId(), getArticleModifyVO.getOrganIds());
        if (articleIdList == null || articleIdList.size() <= 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", new ArrayList<>());
            map.put("DFB", 0);
            map.put("YFB", 0);
            map.put("CG", 0);
            map.put("YCH", 0);
            map.put("QB", 0);
            map.put("total", 0);
            map.put("pages", 0);
            return BaseResponse.success(map);
        }
        getArticleModifyVO.setArticleIdList(articleIdList);
        String voType = getArticleModifyVO.getType();
        if (StringUtils.isNotBlank(voType)) {
            List<Integer> types = Arrays.stream(voType.split(",")).map(string -> Integer.parseInt(string.trim())).collect(Collectors.toList());
            getArticleModifyVO.setTypes(types);
        }
        //开启分页功能
        PageHelper.startPage(getArticleModifyVO.getPageNum(), getArticleModifyVO.getPageSize());
        //查询文件或外部连接列表
        List<ArticleEntity> articleEntityList = articleMapper.getByConditions(getArticleModifyVO);
        //遍历列表，查询对应的附件列表
        for (ArticleEntity articleEntity : articleEntityList) {
            //根据文件或外部链接id查询附件列表
            List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setArticleAccessoryEntityList(articleAccessoryEntityList);
            List<PortHosArticleEntity> portHosArticleEntities = portHosArticleMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setPortHosArticleEntityList(portHosArticleEntities);
        }
        // This second lookup uses only the port code, so the counts below cover the whole port
        // whatever organ filter was applied to the page. It runs after the paged query, so paging
        // does not touch it.
        List<Long> articleIdListDB = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), null, null);
        // The ids of every article type registered for port "NODE" are collected, so the counts
        // below include only articles of those types.
        List<ArticleTypeEntity> articleTypeEntities = articleTypeMapper.selectByPort("NODE");
        List<Long> types = new ArrayList<>();
        for (ArticleTypeEntity articleTypeEntity : articleTypeEntities) {
            types.add(articleTypeEntity.getId());
        }


        //查询待发布的数量
        int dfbCount = articleMapper.getCountByArticleTypeAndIdListAndType(ArticleEntity.ARTICLE_TYPE_DFB, articleIdListDB, types);
        //查询已发布的数量
        int yfbCount = articleMapper.getCountByArticleTypeAndIdListAndType(ArticleEntity.ARTICLE_TYPE_YFB, articleIdListDB, types);
        //查询草稿的数量
        int cgCount = articleMapper.getCountByArticleTypeAndIdListAndType(ArticleEntity.ARTICLE_TYPE_CG, articleIdListDB, types);
        //查询普通的数量
        int ychCount = articleMapper.getCountByArticleTypeAndIdListAndType(ArticleEntity.ARTICLE_TYPE_YCH, articleIdListDB, types);
        //查询全部的数量
        int totalCount = articleMapper.getCountByArticleTypeAndIdListAndType(null, articleIdListDB, types);
        //封装pagesInfo
        PageInfo<ArticleEntity> pageInfo = new PageInfo<>(articleEntityList);
        // The total and page count come from the paged query, so they reflect the organ and other
        // filters, unlike the state counts above.
        long dqyCount = pageInfo.getTotal();
        int pages = pageInfo.getPages();
        Map<String, Object> map = new HashMap<>();
        map.put("data", articleEntityList);
        map.put("DFB", dfbCount);
        map.put("YFB", yfbCount);
        map.put("CG", cgCount);
        map.put("YCH", ychCount);
        map.put("QB", totalCount);
        map.put("total", dqyCount);
        map.put("pages", pages);

        return BaseResponse.success(map);
    }

    @Override
    public BaseResponse<Object> findByconditionsToAppAndApplets(GetArticleModifyVO getArticleModifyVO) {

        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseStartTime())) {
            String releaseStartTime = getArticleModifyVO.getReleaseStartTime() + " 00:00:00";
            getArticleModifyVO.setReleaseStartTime(releaseStartTime);
        }
        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseEndTime())) {
            String releaseEndTime = getArticleModifyVO.getReleaseEndTime() + " 23:59:59";
            getArticleModifyVO.setReleaseEndTime(releaseEndTime);
        }
        log.info("要查询列表的条件是:{}", getArticleModifyVO);
        //根据portCode和hosId查询符合条件的articleId
        List<Long> articleIdList = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), getArticleModifyVO.getOrganId(), null);
        if (articleIdList == null || articleIdList.size() <= 0) {
            return BaseResponse.success(new ArrayList<>());
        }
        getArticleModifyVO.setArticleIdList(articleIdList);
        //开启分页功能
        PageHelper.startPage(getArticleModifyVO.getPageNum(), getArticleModifyVO.getPageSize());
        //查询文件或外部连接列表
        List<ArticleEntity> articleEntityList = articleMapper.getByConditionsToAppAndApplets(getArticleModifyVO);
        //遍历列表，查询对应的附件列表
        for (ArticleEntity articleEntity : articleEntityList) {
            //根据文件或外部链接id查询附件列表
            List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setArticleAccessoryEntityList(articleAccessoryEntityList);
            List<PortHosArticleEntity> portHosArticleEntities = portHosArticleMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setPortHosArticleEntityList(portHosArticleEntities);
        }

        return BaseResponse.success(articleEntityList);
    }

    @Override
    public BaseResponse<List<ArticleEntity>> findArticleByconditions(GetArticleModifyVO getArticleModifyVO) {

        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseStartTime())) {
            String releaseStartTime = getArticleModifyVO.getReleaseStartTime() + " 00:00:00";
            getArticleModifyVO.setReleaseStartTime(releaseStartTime);
        }
        if (StringUtil.isNotBlank(getArticleModifyVO.getReleaseEndTime())) {
            String releaseEndTime = getArticleModifyVO.getReleaseEndTime() + " 23:59:59";
            getArticleModifyVO.setReleaseEndTime(releaseEndTime);
        }
        log.info("要查询列表的条件是:{}", getArticleModifyVO);
        //根据portCode和hosId查询符合条件的articleId
        List<Long> articleIdList = portHosArticleMapper.selectArticleIdsByPortCodeAndHosId(getArticleModifyVO.getPortCode(), getArticleModifyVO.getOrganId(), null);
        if (articleIdList == null || articleIdList.size() <= 0) {
            return BaseResponse.success(new ArrayList<>());
        }
        getArticleModifyVO.setArticleIdList(articleIdList);
        String voType = getArticleModifyVO.getType();
        // Same parsing as elsewhere: "2,4" becomes [2, 4], and an entry that is not a number
        // throws.
        if (StringUtils.isNotBlank(voType)) {
            List<Integer> types = Arrays.stream(voType.split(",")).map(string -> Integer.parseInt(string.trim())).collect(Collectors.toList());
            getArticleModifyVO.setTypes(types);
        }
        //开启分页功能
        PageHelper.startPage(getArticleModifyVO.getPageNum(), getArticleModifyVO.getPageSize());
        //查询文件或外部连接列表
        List<ArticleEntity> articleEntityList = articleMapper.getByConditions(getArticleModifyVO);
        //遍历列表，查询对应的附件列表
        for (ArticleEntity articleEntity : articleEntityList) {
            //根据文件或外部链接id查询附件列表
            List<ArticleAccessoryEntity> articleAccessoryEntityList = articleAccessoryMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setArticleAccessoryEntityList(articleAccessoryEntityList);
            List<PortHosArticleEntity> portHosArticleEntities = portHosArticleMapper.selectByArticleId(articleEntity.getId());
            articleEntity.setPortHosArticleEntityList(portHosArticleEntities);
        }

        return BaseResponse.success(articleEntityList);
    }

    /**
     * 预约自动发布，每十分钟检查一次，发布到期的预约
     */
    @Scheduled(fixedRate = 1000 * 10 * 60)
    public void releaseArticle() {
        // A new SimpleDateFormat is made on each run because instances are not thread-safe. The
        // pattern must match the stored scheduled time exactly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //查询有预约发布时间的文章列表
        List<ArticleEntity> articleEntityList = articleMapper.getScheduledList();
        // Each article is handled in its own try block with no surrounding transaction. A time
        // that fails to parse, or an update that fails, is logged, and the loop moves on to the
        // next article.
        for (ArticleEntity articleEntity : articleEntityList) {
            try {
                //当前时间大于等于预约发布时间，将状态改变为已发布
                Date date = sdf.parse(articleEntity.getScheduledReleaseTime());
                // A scheduled time that has arrived or passed is published with the current time
                // as its release time. For example, 10:00:00 checked at 10:05 is published, while
                // a future time is left for a later run.
                if (date.getTime() <= System.currentTimeMillis()) {
                    //将预约发表的状态变为发表
                    articleMapper.updateArticleTypeAndReleaseTime(ArticleEntity.ARTICLE_TYPE_YFB, DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"), articleEntity.getId());
                }
            } catch (Exception e) {
                // Only the message is logged at info level, without the article id or stack trace.
                log.info(e.getMessage());
            }
        }
    }


}
