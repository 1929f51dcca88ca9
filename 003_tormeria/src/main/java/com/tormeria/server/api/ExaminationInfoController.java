/*
 * Provides create, update, delete, paged search and single lookup of examination items over HTTP,
 * each handled by ExaminationInfoService. Add and update catch ExaminationInfoException, log its
 * message at info level and return that message as a failure result. Delete and the two queries
 * have no catch, so they report success once the service returns, and any exception propagates.
 * Search criteria are bound from query parameters into SearchExaminationInfoParam, while the page
 * number and page size are required parameters.
 */
package com.tormeria.server.api;

import com.tormeria.common.model.ExaminationInfoEntity;
import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.server.exception.ExaminationInfoException;
import com.tormeria.server.service.ExaminationInfoService;
import com.tormeria.server.vo.SearchExaminationInfoParam;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"检查项接口"})
@RequestMapping("/api/v1/examination_info")
public class ExaminationInfoController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(ExaminationInfoController.class);

    @Autowired
    private ExaminationInfoService examinationInfoService;

    /**
     * 添加检查项目
     * @param examinationInfo
     * @return
     */
    @ApiOperation("添加检查项目")
    @PostMapping("/add_examination_info")
    public ResultInfo<String> addExaminationInfo(@RequestBody ExaminationInfoEntity examinationInfo) {

        // A validation or persistence problem reported by the service as ExaminationInfoException
        // becomes a failure result here, so the client sees the service's own message.
        try {
            examinationInfoService.addExaminationInfo(examinationInfo);
        } catch (ExaminationInfoException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }

        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     *修改检查项目
     * @param examinationInfo
     * @return
     */
    @ApiOperation("修改检查项目")
    @PostMapping("/update_examination_info")
    public ResultInfo<String> updateExaminationInfo(@RequestBody ExaminationInfoEntity examinationInfo) {

        // Mirrors the add handler: the same exception type is caught and handled the same way,
        // with info-level logging and the message returned as the failure text.
        try {
            examinationInfoService.updateExaminationInfo(examinationInfo);
        } catch (ExaminationInfoException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }

        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 删除检查项目
     * @param id
     * @return
     */
    @ApiOperation("删除检查项目")
    @PostMapping("/delete_examination_info")
    public ResultInfo<String> deleteExaminationInfo(@RequestParam("id")Long id) {
        // Although this is a POST, the id is taken from a request parameter rather than the body.
        // Success is returned without checking whether any row matched that id.
        examinationInfoService.deleteExaminationInfo(id);

        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 分页查询检查项目
     * @param searchExaminationInfoParam
     * @param pageNum
     * @param pageSize
     * @return
     */
    @ApiOperation("分页查询检查项目")
    @GetMapping("/select_examination_info_page")
    public ResultInfo<PageResult<List<ExaminationInfoEntity>>> selectExaminationInfoPageByName(
            SearchExaminationInfoParam searchExaminationInfoParam, @RequestParam(
            "pageNum") Integer pageNum, @RequestParam("pageSize") Integer pageSize) {
        // pageNum is passed before pageSize, which is the reverse of DoctorScheduleController's
        // paging call. A null search object is possible only if Spring leaves it unbound, since it
        // carries no annotation.
        PageResult<List<ExaminationInfoEntity>> pageResult = examinationInfoService
                .selectExaminationInfoPageBySearchParam(searchExaminationInfoParam,
                        pageNum, pageSize);
        return returnSucceed(pageResult, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 查询检查项详情
     * @param id
     * @return
     */
    @ApiOperation("查询检查项详情")
    @GetMapping("/select_examination_info_by_id")
    public ResultInfo<ExaminationInfoEntity> selectExaminationInfoById(@RequestParam("id") Long id){
        // Whatever the service returns is wrapped as the data of a success result. There is no
        // separate not-found branch in this handler.
        ExaminationInfoEntity examinationInfoEntity = examinationInfoService
                .selectExaminationInfoById(id);

        return returnSucceed(examinationInfoEntity, ReturnCodeEnum.SUCCEED.getDisplay());
    }
}
