/*
 * Exposes the examination-order HTTP endpoints under /api/v1/examination_order and hands each
 * request to ExaminationOrderService, wrapping the outcome with the inherited returnSucceed or
 * returnFailure. The create-confirm-info call returns a viewId string, which the read, update and
 * order-creation endpoints take as their key. The later steps (unified order, cancel, expire,
 * detail, refund) address an order by numeric id or order number instead. Eight handlers catch
 * exceptions and return a failure result carrying the message; the other six let exceptions
 * propagate to Spring. The controller holds no state beyond the injected service and its logger.
 */
package com.tormeria.server.api;

import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.ExaminationOrderVo;
import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.server.exception.ExaminationOrderException;
import com.tormeria.server.service.ExaminationOrderService;
import com.tormeria.server.utils.GetClientIpAddress;
import com.tormeria.server.vo.SearchExaminationOrderParamVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 检查挂号订单表 前端控制器
 * </p>
 *
 */

@Api(tags = "便民门诊订单接口")
@RequestMapping("/api/v1/examination_order")
@RestController
public class ExaminationOrderController extends BaseController {

    /**
     * Used only to record an exception's message just before a failure result is returned.
     */
    private static final Logger log = LoggerFactory.getLogger(ExaminationOrderController.class);

    @Autowired
    private ExaminationOrderService examinationOrderService;

    /**
     * 创建检查挂号确认信息
     */
    @ApiOperation("创建检查挂号确认信息")
    @PostMapping(value = "/create_examination_registration_confirm_info")
    public ResultInfo<String> createExaminationRegistrationConfirmInfo(@RequestBody ExaminationOrderVo examinationOrderVo) {
        // Declared outside the try so the success return after the block can use it; the catch
        // returns early, so success is reported only after the service call finishes normally.
        String viewId = null;
        try {
            viewId = examinationOrderService.createExaminationRegistrationConfirmInfo(examinationOrderVo);
        } catch (ExaminationOrderException e) {
            //打印异常
            log.error(e.getMessage());
            //以失败的信息返回
            return returnFailure(e.getMessage());
        }
        // The returned viewId is the handle the client passes to the get, update and create-order
        // endpoints.
        return returnSucceed(viewId, ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * 获取检查挂号确认信息
     */
    @ApiOperation("获取检查挂号确认信息")
    @GetMapping(value = "/get_examination_registration_confirm_info")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "viewId", value = "viewId", required = true, dataType = "String", paramType = "query"),
    })
    public ResultInfo<ExaminationOrderVo> getExaminationRegistrationConfirmInfoByViewId(@RequestParam("viewId") String viewId) {
        try {
            // A missing viewId query parameter is rejected by Spring before this runs, because
            // @RequestParam is required by default.
            ExaminationOrderVo examinationOrderVo = examinationOrderService.getExaminationRegistrationConfirmInfoByViewId(viewId);
            return returnSucceed(examinationOrderVo, "查询成功");
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 更新检查挂号确认信息
     */
    @ApiOperation("修改检查挂号确认信息")
    @PostMapping(value = "/update_examination_registration_confirm_info")
    @ApiImplicitParams({
            // Only viewId is documented here, but the method also binds a required patientId query
            // parameter, so both must be sent.
            @ApiImplicitParam(name = "viewId", value = "viewId", required = true, dataType = "String", paramType = "query"),
    })
    public ResultInfo<String> updateExaminationRegistrationConfirmInfo(@RequestParam("viewId") String viewId,
                                                                       @RequestParam("patientId") Long patientId) {
        try {
            examinationOrderService.updateExaminationRegistrationConfirmInfo(viewId, patientId);
            // On success it echoes back the viewId it was given, not the updated record, so the
            // client keeps using the same key.
            return returnSucceed(viewId, "查询成功");
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 创建检查挂号订单
     */
    @ApiOperation("创建检查挂号订单")
    @PostMapping(value = "/create_examination_registration_order")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "viewId", value = "viewId", required = true, dataType = "String", paramType = "query"),
    })
    public ResultInfo<ExaminationOrderVo> create_examination_registration_order(@RequestParam("viewId") String viewId) {
        try {
            // The confirm info stored under this viewId becomes an order, and the resulting order
            // VO is returned to the caller.
            ExaminationOrderVo examinationOrderVo = examinationOrderService.createExaminationRegistrationOrder(viewId);
            return returnSucceed(examinationOrderVo, "查询成功");
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 便民门诊订单统一下单
     */
    @ApiOperation("便民门诊订单统一下单")
    @PostMapping(value = "/examination_unified_order")
    public ResultInfo<WechatUnifiedOrderResultVo> examinationUnifiedOrder(HttpServletRequest request,
                                                                          @RequestParam("id") Long id) {
        try {
            // The caller's IP is read from the servlet request and passed to the service together
            // with the order id, which produces the WeChat unified-order result.
            String ip = GetClientIpAddress.getClientIpAddress(request);
            //统一下单
            WechatUnifiedOrderResultVo wechatUnifiedOrderResultVo = examinationOrderService.examinationUnifiedOrder(id, ip);
            return returnSucceed(wechatUnifiedOrderResultVo, ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }

    }

    /**
     * 创建便民门诊检查项订单
     */
    @ApiOperation("创建便民门诊检查项订单")
    @PostMapping(value = "/create_examination_order")
    public ResultInfo<Long> createExaminationOrder(@RequestParam("viewId") String viewId) {
        // Unlike the other handlers, this catches every Exception rather than only
        // ExaminationOrderException, and it prints the stack trace instead of using the logger;
        // the failure result still carries the message.
        try {
            //插入检查订单
            Long id = examinationOrderService.createExaminationOrder(viewId);
            // The returned Long is the new order's id, which is the form the id-based endpoints
            // such as unified order, cancel and detail take.
            return returnSucceed(id, ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (Exception e) {
            e.printStackTrace();
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 取消便民门诊订单
     */
    @ApiOperation("取消便民门诊订单")
    @PostMapping(value = "/cancel_examination_order")
    public ResultInfo<String> cancelExaminationOrderById(@RequestParam("id") Long id) {
        //取消订单
        examinationOrderService.cancelExaminationOrderById(id);
        // Reached only when cancellation returns normally; there is no catch, so a service
        // exception propagates to Spring's error handling rather than becoming a failure result.
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 门诊订单门诊过期
     *
     * @param id 订单id
     * @return string
     */
    @ApiOperation("民门诊订单门诊过期")
    @PostMapping(value = "/expire_examination_order")
    public ResultInfo<String> expireExaminationOrderById(@RequestParam("id") Long id) {
        //门诊过期
        examinationOrderService.expireExaminationOrderById(id);
        // As with cancel, no exception is caught, so a failed expiry never reaches this success
        // return.
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 查询便民门诊订单详情
     */
    @ApiOperation("查询便民门诊订单详情")
    @GetMapping(value = "/get_examination_order_detail")
    public ResultInfo<ExaminationOrderVo> getExaminationOrderDetail(@RequestParam("id") Long id) {
        try {
            //获取门诊检查订单详情
            ExaminationOrderVo examinationOrderVo = examinationOrderService.getExaminationOrderDetail(id);
            // An ExaminationOrderException from the lookup is turned into a failure result below
            // instead of a success carrying null.
            return returnSucceed(examinationOrderVo, ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 便民门诊订单列表查询
     */
    @ApiOperation("便民门诊订单列表查询")
    @GetMapping(value = "/get_examination_order_page_list")
    public ResultInfo<PageResult<List<ExaminationOrderVo>>> getExaminationOrderPageBySearchExaminationOrderParam(SearchExaminationOrderParamVo examinationOrderParam,
                                                                                                                 @RequestParam("pageNum") Integer pageNum,
                                                                                                                 @RequestParam("pageSize") Integer pageSize) {
        //便民门诊订单列表查询
        PageResult<List<ExaminationOrderVo>> pageResult = examinationOrderService.getExaminationOrderPageBySearchExaminationOrderParam(examinationOrderParam, pageNum, pageSize);
        // Spring binds the search VO's fields from query parameters of matching names, while
        // pageNum and pageSize are required; the service's page result is returned as is.
        return returnSucceed(pageResult, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 批量同意便民门诊审核的订单
     *
     * @param idList 审核id集合
     * @return resultInfo
     */
    @ApiOperation("批量同意便民门诊审核的订单")
    @PostMapping(value = "/batch_agree_examination_order")
    public ResultInfo<String> batchAgreeExaminationOrder(@RequestParam("idList") List<Long> idList) {
        //批量处理请求
        examinationOrderService.batchAgreeExaminationOrder(idList);
        // Spring fills idList from repeated or comma-separated idList values, and the whole list
        // goes to the service in one call; any exception propagates.
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * 批量拒绝便民门诊审核的订单
     *
     * @param idList 审核id集合
     * @return resultInfo
     */
    @ApiOperation("批量拒绝便民门诊审核的订单")
    @PostMapping(value = "/batch_refused_examination_order")
    public ResultInfo<String> batchRefusedExaminationOrder(@RequestParam("idList") List<Long> idList) {
        //批量处理请求
        examinationOrderService.batchRefusedExaminationOrder(idList);
        // Uses the same binding and propagation as the batch-agree endpoint, but calls the refuse
        // operation.
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 退费
     *
     * @param outTrade 订单号
     * @return resultInfo
     */
    @ApiOperation("同意退款")
    @PostMapping(value = "/agree_refund")
    public ResultInfo agreeRefund(@RequestParam("String") String outTrade) {
        // The order number is bound from a request parameter literally named "String", so clients
        // must send outTrade under that name.
        try {
            //退款
            examinationOrderService.agreeRefund(outTrade);
        } catch (ExaminationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * 查询便民门诊已缴费订单的接口
     */
    @ApiOperation("查询便民门诊已缴费订单的接口")
    @GetMapping(value = "/select_examination_order_payment_record")
    public ResultInfo<List<ExaminationOrderVo>> selectExaminationOrderByUserIdAndHospitalIdAndStates(@RequestParam("userId") Long userId,
                                                                                                    @RequestParam("hospitalId") Long hospitalId,
                                                                                                    @RequestParam("states") String states) {
        // Passes null in the patient-id position because this endpoint takes no patient; states is
        // forwarded as the raw string, and no exception is caught.
        List<ExaminationOrderVo> examinationOrderVoList = examinationOrderService.selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(userId, null, hospitalId, states);
        return returnSucceed(examinationOrderVoList, "查询成功");
    }


}
