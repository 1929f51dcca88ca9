/*
 * Exposes HTTP endpoints under /api/v1/article for two kinds of data: introduction content keyed
 * by hospital id, department name, area id and a numeric type, and a four-level area tree whose
 * level-1 root is found by hospital id. Each endpoint copies request values into an
 * ArticleDetailVo or an entity, calls ArticleIntroductionService or ArticleAreaService, and wraps
 * the outcome in BaseResponse. Area records point to their parent through parentId, which holds
 * the parent record's database id, while getAreaList(parentId, level) returns the children at the
 * given level. Saving an area first makes sure a level-1 parent exists, and deletions walk down
 * the tree by level.
 */
package com.tormeria.server.controller.article;

import com.tormeria.common.dto.ArticleDto.AreaBuildDto;
import com.tormeria.common.dto.ArticleDto.AreaFloorDto;
import com.tormeria.common.dto.ArticleDto.AreaListDto;
import com.tormeria.common.dto.ArticleDto.AreaRoomDto;
import com.tormeria.common.dto.ArticleDto.ArticleDetailDto;
import com.tormeria.common.dto.ArticleDto.DepNameDetailDto;
import com.tormeria.common.vo.articleVo.AreaAddVo;
import com.tormeria.common.vo.articleVo.ArticleDetailVo;
import com.tormeria.common.vo.articleVo.ArticleSaveVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleAreaEntity;
import com.tormeria.server.pojo.entity.ArticleIntroductionEntity;
import com.tormeria.server.service.ArticleAreaService;
import com.tormeria.server.service.ArticleIntroductionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no state besides the two field-injected services, so each request works only with the
 * service calls it makes.
 */
@Api(tags = "内容服务API")
@RestController("articleContentController")
@RequestMapping(value = "/api/v1/article", produces = "application/json;charset=UTF-8")
public class ArticleController {
    private static final Logger log = LoggerFactory.getLogger(ArticleController.class);

    /**
     * Reads, saves and deletes introduction content, and supplies the comma-separated key
     * department string.
     */
    @Autowired
    ArticleIntroductionService articleIntroductionService;
    /**
     * Looks up, lists, saves and deletes nodes of the area tree.
     */
    @Autowired
    ArticleAreaService articleAreaService;

    /**
     * 功能描述: 内容详情
     */
    @ApiOperation("内容详情")
    @GetMapping("/getDetail")
    public BaseResponse<ArticleDetailDto> getDetail(@RequestParam(value = "areaId", defaultValue = "0", required = false) Integer areaId,
                                                    @RequestParam(value = "depName", defaultValue = "", required = false) String depName,
                                                    @RequestParam(value = "hosId", defaultValue = "0")Integer hosId,
                                                    @RequestParam(value = "type", defaultValue = "0")Integer type) {

        // areaId and depName are optional, so when absent they reach the service as 0 and an empty
        // string.
        ArticleDetailVo articleDetailVo = new ArticleDetailVo();
        articleDetailVo.setHosId(hosId);
        articleDetailVo.setDepName(depName);
        articleDetailVo.setAreaId(areaId);
        articleDetailVo.setType(type);

        ArticleDetailDto articleDetailDto = articleIntroductionService.getContentByHosIdAndDepIdAndAreaIdAndAppCode(articleDetailVo);
        // A missing match still answers success, with an empty ArticleDetailDto in place of null.
        if (articleDetailDto == null) {
            return BaseResponse.success(new ArticleDetailDto());
        }
        return BaseResponse.success(articleDetailDto);
    }


    /**
     * 功能描述: 重点科室列表
     */
    @ApiOperation("重点科室列表")
    @GetMapping("/getKeyDepartment")
    public BaseResponse<List<String>> getKeyDepartment(@RequestParam(value = "hosId", defaultValue = "0")Integer hosId,
                                                       @RequestParam(value = "type",defaultValue = "0") Integer type) {

        // The service returns department names as one comma-separated string.
        String depNameStr = articleIntroductionService.getDepNameStr(hosId,type);
        // A null or zero-length string gives an empty list.
        if (depNameStr == null|| 0 >= depNameStr.length()) {
            return BaseResponse.success(new ArrayList<String>());
        }
        List<String> depNameList = Arrays.asList(depNameStr.split(","));
        // split keeps inner empty entries, so these are dropped here: "A,,B" splits to
        // ["A","","B"] and becomes ["A","B"].
        List<String> list = depNameList.stream().filter(item -> !item.isEmpty()).collect(Collectors.toList());
        return BaseResponse.success(list);
    }


    /**
     *
     * IOS专用
     *
     * 功能描述: 重点科室列表以及详情
     */
    @ApiOperation("重点科室列表以及详情_IOS专用")
    @GetMapping("/getKeyDepartmentAndDetail")
    public BaseResponse<List<DepNameDetailDto>> getKeyDepartmentAndDetail(@RequestParam(value = "hosId", defaultValue = "0")Integer hosId) {

        // Type is fixed at 3 here, unlike getKeyDepartment, which takes it from the request.
        String depNameStr = articleIntroductionService.getDepNameStr(hosId,3);
        if (depNameStr == null|| 0 >= depNameStr.length()) {
            return BaseResponse.success(new ArrayList<>());
        }
        List<String> depNameList = Arrays.asList(depNameStr.split(","));

        List<String> list = depNameList.stream().filter(item -> !item.isEmpty()).collect(Collectors.toList());

        // A string made only of commas, such as ",,", passes the length check but leaves no names,
        // so it is caught here.
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.success(new ArrayList<>());
        }
        List<DepNameDetailDto> depNameDetailList = new ArrayList<>();

        // One query object serves every iteration: hosId, areaId 0 and type 3 stay fixed and only
        // depName is replaced per department.
        ArticleDetailVo articleDetailVo = new ArticleDetailVo();
        articleDetailVo.setHosId(hosId);
        articleDetailVo.setAreaId(0);
        articleDetailVo.setType(3);
        for (String depName : list) {
            articleDetailVo.setDepName(depName);
            ArticleDetailDto articleDetailDto = articleIntroductionService.getContentByHosIdAndDepIdAndAreaIdAndAppCode(articleDetailVo);
            // Departments without content are skipped, so the result can be shorter than the name
            // list.
            if (articleDetailDto != null) {
                DepNameDetailDto depNameDetailDto = new DepNameDetailDto();
                depNameDetailDto.setDepName(depName);
                depNameDetailDto.setTitle(articleDetailDto.getTitle());
                // The content text goes into the DTO's context field.
                depNameDetailDto.setContext(articleDetailDto.getContent());
                depNameDetailList.add(depNameDetailDto);
            }
        }
        return BaseResponse.success(depNameDetailList);
    }

    /**
     * 功能描述:区域展示
     */
    @ApiOperation("区域展示")
    @GetMapping("/getAreaList")
    public  BaseResponse<List<AreaListDto>> getAreaList(@RequestParam(value = "level",defaultValue = "0") Integer level,
                                                        @RequestParam(value = "parentId",defaultValue = "0") Integer parentId){

        // For level 2 the client sends the hospital id as parentId, but buildings store the
        // level-1 record's database id, so that id is swapped in: parentId 15 finds the root
        // record with id 7 and the listing becomes getAreaList(7, 2). Other levels pass parentId
        // unchanged.
        if(level==2){
            ArticleAreaEntity articleAreaEntity = articleAreaService.getAreaByAreaIdAndLevel(parentId,1);
            // With no level-1 record for that hospital there can be no buildings, so an empty list
            // is returned at once.
            if(articleAreaEntity==null){
                return  BaseResponse.success(new ArrayList<>());
            }

            Long id = articleAreaEntity.getId();
            // The Long id is converted through its string form, and Integer.valueOf throws
            // NumberFormatException if the id is beyond the int range.
            parentId = Integer.valueOf(id.toString());
        }
        List<AreaListDto> areaListDtoList= articleAreaService.getAreaList(parentId,level);
        // A null or empty list from the service is answered as an empty list.
        if(CollectionUtils.isEmpty(areaListDtoList)){
            return  BaseResponse.success(new ArrayList<>());
        }
        return  BaseResponse.success(areaListDtoList);

    }

    /**
     * 功能描述:区域删除
     */
    @ApiOperation("区域删除")
    @GetMapping("/deleteArea")
    @Transactional(rollbackFor = Exception.class)
    public  BaseResponse<String> deleteArea(@RequestParam(value = "areaId",defaultValue = "0") Integer areaId,
                                            @RequestParam(value = "level",defaultValue = "0") Integer level){
        // flag starts false, so any level other than 2, 3 or 4, including the default 0, deletes
        // nothing and returns the error.
        boolean flag = false;
        List<Integer> areaIdList = new ArrayList<>();
        // Level 4 nodes have no children in this tree, so only the node itself is removed.
        if(level==4){
             flag =articleAreaService.deleteArea(areaId);

        }else if(level==3){
            // The node is deleted first. Its level-4 children are still found afterwards because
            // they are matched by parentId, not by the deleted row.
            flag = articleAreaService.deleteArea(areaId);
            List<AreaListDto> areaListDtos = articleAreaService.getAreaList(areaId, 4);
            if(!CollectionUtils.isEmpty(areaListDtos)){
                areaIdList.add(areaId);
               // flag is overwritten, so the response reflects only the last service call.
               flag = articleAreaService.deleteAreaByParentId(areaIdList);
            }

        }else if(level==2){
            flag = articleAreaService.deleteArea(areaId);
            // Level-3 child ids are collected first so that their level-4 children (the
            // grandchildren) can be removed in one call.
            List<Integer> areaIdThree = articleAreaService.getAreaList(areaId, 3).stream().map(AreaListDto::getAreaId).collect(Collectors.toList());
            if(!CollectionUtils.isEmpty(areaIdThree)){
               flag= articleAreaService.deleteAreaByParentId(areaIdThree);
            }
            // Level-3 children are listed again and then removed through the building's id. With
            // buildingId 5 and floors 11 and 12, rooms under 11 and 12 go first, then floors 11
            // and 12.
            List<AreaListDto> areaListDtos = articleAreaService.getAreaList(areaId, 3);
            if(!CollectionUtils.isEmpty(areaListDtos)){
                areaIdList.add(areaId);
                flag = articleAreaService.deleteAreaByParentId(areaIdList);
            }
        }

        // An error response is returned, not thrown. Under @Transactional(rollbackFor =
        // Exception.class), a rollback happens only when a service call throws.
        if (flag) {
            return BaseResponse.success();
        }else{
            return BaseResponse.error("删除失败");
        }

    }


    /**
     * 功能描述:区域添加
     */
    @ApiOperation("区域添加")
    @PostMapping("/saveArea")
    public BaseResponse<String> saveArea(@RequestBody @Validated AreaAddVo areaAddVo,
                                         BindingResult bindingResult) {
        // Bean-validation failures on AreaAddVo stop the request before any lookup.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error("参数错误");
        }

        // The parent is found by its own areaId and level. The child will store the parent's
        // record id.
        ArticleAreaEntity articleArea = articleAreaService.getAreaByAreaIdAndLevel(areaAddVo.getParentId(), areaAddVo.getParentLevel());
        Long parentId = 0L;
        // A missing level-1 parent, which is the hospital root, is created with parentId 0. It is
        // then read back to get its generated record id.
        if (articleArea == null && areaAddVo.getParentLevel() == 1) {
            ArticleAreaEntity articleAreaEntity = new ArticleAreaEntity();
            articleAreaEntity.setAreaId(areaAddVo.getParentId());
            articleAreaEntity.setAreaName(areaAddVo.getParentName());
            articleAreaEntity.setLevel(areaAddVo.getParentLevel());
            articleAreaEntity.setParentId(0L);
            boolean flag = articleAreaService.save(articleAreaEntity);
            if (false == flag) {
                return BaseResponse.error("区域医院添加失败!");
            }
            parentId = articleAreaService.getAreaByAreaIdAndLevel(areaAddVo.getParentId(), areaAddVo.getParentLevel()).getId();
        } else if (articleArea == null && areaAddVo.getParentLevel() != 1) {
            return BaseResponse.error("参数错误");
        } else {
            parentId = articleArea.getId();
        }

        ArticleAreaEntity areaEntity = new ArticleAreaEntity();
        areaEntity.setAreaId(areaAddVo.getChildId());
        areaEntity.setAreaName(areaAddVo.getChildName());
        areaEntity.setLevel(areaAddVo.getChildLevel());
        // The child links to the parent's database id, not to the areaId sent by the client.
        areaEntity.setParentId(parentId);
        boolean flag = articleAreaService.save(areaEntity);
        if (flag) {
            return BaseResponse.success();
        } else {
            return BaseResponse.error("no");
        }
    }

    /**
     * 功能描述:内容的新建和修改
     */
    @ApiOperation("内容的新建和修改")
    @PostMapping("/contentAddUpdate")
    public BaseResponse<String> contentAddUpdate(@RequestBody ArticleSaveVo articleSaveVo) {

        // Every field is copied from the request as given. Id, hosId, depName, areaId and type
        // follow the same keys that getDetail queries with.
        ArticleIntroductionEntity articleIntroductionEntity = new ArticleIntroductionEntity();
        articleIntroductionEntity.setId(articleSaveVo.getId());
        articleIntroductionEntity.setContent(articleSaveVo.getContent());
        articleIntroductionEntity.setTitle(articleSaveVo.getTitle());
        articleIntroductionEntity.setHosId(articleSaveVo.getHosId());
        articleIntroductionEntity.setHosName(articleSaveVo.getHosName());
        articleIntroductionEntity.setDepName(articleSaveVo.getDepName());
        articleIntroductionEntity.setAreaId(articleSaveVo.getAreaId());
        articleIntroductionEntity.setType(articleSaveVo.getType());
        boolean flag = articleIntroductionService.save(articleIntroductionEntity);

        if (flag) {
            return BaseResponse.success();
        }
        // A false result from save gives a message that points to a possibly duplicated department
        // name.
        return BaseResponse.error("保存失败,请检查科室名称是否重复,或与管理员联系");
    }

    /**
     * 功能描述: 内容删除
     */
    @ApiOperation("内容删除")
    @GetMapping("deleteContent")
    public BaseResponse<String> deleteContent(@RequestParam(value = "id", defaultValue = "0") Long id) {

        // Without an id parameter, the default 0 is passed to the service.
        boolean flag = articleIntroductionService.deleteContent(id);
        if (flag) {
            return BaseResponse.success();
        }
        return BaseResponse.error("no");
    }

    /**
     * 功能描述:区域详情
     */
    @ApiOperation("区域详情")
    @GetMapping("getAreaDetailByHosId")
    public BaseResponse<List<AreaBuildDto>> getAreaDetailByHosId(@RequestParam(value = "hosId", defaultValue = "0") Long hosId) {

        // The default 0, used when hosId is absent, is rejected before any lookup.
        if (hosId == 0) return BaseResponse.error("hosId错误");

        List<AreaBuildDto> areaBuildDtoList = new ArrayList<>();
        // The hospital root is stored with the hospital id as its areaId at level 1.
        ArticleAreaEntity articleAreaEntity = articleAreaService.getAreaByAreaIdAndLevel(hosId.intValue(), 1);
        if (articleAreaEntity == null) {
            // With no root the code is still SUCCESS, with an explanatory message and an empty
            // list.
            return new BaseResponse(BaseResponse.SUCCESS, "该医院不存在任何区域",areaBuildDtoList);
        }

        // Builds buildings, floors and rooms with one listing call per parent and one content
        // lookup per room. For 2 buildings each with 3 floors of 4 rooms, that is 1 + 2 + 6
        // listing calls plus 24 content lookups.
        List<AreaListDto> areaBuildList = articleAreaService.getAreaList(articleAreaEntity.getId().intValue(), 2);
        if (!CollectionUtils.isEmpty(areaBuildList)) {
            for (AreaListDto areaBuildDto : areaBuildList) {
                AreaBuildDto areaBuild = new AreaBuildDto();
                areaBuild.setBuildId(areaBuildDto.getAreaId());
                areaBuild.setBuildName(areaBuildDto.getAreaName());
                List<AreaListDto> areaFloorList = articleAreaService.getAreaList(areaBuildDto.getAreaId(), 3);
                List<AreaFloorDto> areaFloorDtoList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(areaFloorList)) {
                    for (AreaListDto areaFloorDto : areaFloorList) {
                        AreaFloorDto areaFloor = new AreaFloorDto();
                        areaFloor.setFloorId(areaFloorDto.getAreaId());
                        areaFloor.setFloorName(areaFloorDto.getAreaName());
                        List<AreaListDto> areaRoomList = articleAreaService.getAreaList(areaFloorDto.getAreaId(), 4);
                        List<AreaRoomDto> areaRoomDtoList = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(areaRoomList)) {
                            for (AreaListDto areaRoomDto : areaRoomList) {
                                AreaRoomDto areaRoom = new AreaRoomDto();
                                areaRoom.setRoomId(areaRoomDto.getAreaId());
                                areaRoom.setRoomName(areaRoomDto.getAreaName());
                                // Room content is stored with type 4 and an empty department name,
                                // keyed by the room's areaId.
                                ArticleDetailVo articleDetailVo = new ArticleDetailVo();
                                articleDetailVo.setHosId(hosId.intValue());
                                articleDetailVo.setDepName("");
                                articleDetailVo.setAreaId(areaRoomDto.getAreaId());
                                articleDetailVo.setType(4);

                                ArticleDetailDto articleDetailDto = articleIntroductionService.getContentByHosIdAndDepIdAndAreaIdAndAppCode(articleDetailVo);
                                // Rooms without content are still listed, with context left unset.
                                if (articleDetailDto != null) {
                                    areaRoom.setContext(articleDetailDto.getContent());
                                }
                                areaRoomDtoList.add(areaRoom);
                            }
                        }
                        // Floors and buildings always receive a list, which is empty when they
                        // have no children.
                        areaFloor.setAreaRoomDtoList(areaRoomDtoList);
                        areaFloorDtoList.add(areaFloor);
                    }
                }
                areaBuild.setAreaFloorDtoList(areaFloorDtoList);
                areaBuildDtoList.add(areaBuild);
            }
        }
        return BaseResponse.success(areaBuildDtoList);
    }
}
