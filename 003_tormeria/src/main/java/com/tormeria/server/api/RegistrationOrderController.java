/*
 * Exposes the registration-order REST endpoints under /api/v1/registration_order and hands every
 * request to RegistrationOrderService. Each result is wrapped in a ResultInfo through
 * BaseController's returnSucceed and returnFailure. A booking runs as a chain of calls: create a
 * confirm record and get back its uuid, read it or change its patient by that uuid, turn it into
 * an order with the same uuid, then start payment and refunds with the order id. The remaining
 * endpoints count, list, page, chart or export orders for hospital, doctor, patient or
 * administrator views. Where a handler catches RegistrationOrderException, the exception's message
 * becomes the failure message; every other exception leaves the handler.
 */
package com.tormeria.server.api;

import com.tormeria.common.enums.PaymentStateEnum;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.RegistrationOrderVo;
import com.tormeria.common.vo.SearchOrderParamVo;
import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.server.common.RegistrationOrderStateConstant;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.service.RegistrationOrderService;
import com.tormeria.server.utils.ExcelUtils;
import com.tormeria.server.utils.GetClientIpAddress;
import com.tormeria.server.vo.CountOrderVo;
import com.tormeria.server.vo.DoctorVisitingVo;
import com.tormeria.server.vo.RegistrationOrderExcelVo;
import com.tormeria.server.vo.RegistrationOrderLineChartVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * 用于生成挂号确认信息和挂号信息
 */
@Api(tags = "预约挂号订单接口")
@RestController
@RequestMapping("/api/v1/registration_order")
public class RegistrationOrderController extends BaseController {

    /**
     * Records the message of a caught RegistrationOrderException, at info level in some handlers
     * and error level in others, just before the failure result is built; the export and
     * payment-record handlers print the stack trace instead.
     */
    private static final Logger log = LoggerFactory.getLogger(RegistrationOrderController.class);

    /**
     * The controller's only collaborator and its only state, injected by field; since the
     * controller is a singleton bean, every request goes through this one service instance, so the
     * handlers hold nothing per request.
     */
    @Autowired
    private RegistrationOrderService registrationOrderService;

    /**
     * 功能描述: 生成确认挂号数据
     *
     * @param: [registrationOrderVo]
     * @return: 确认信息的uuid
     */
    @ApiOperation("生成挂号确认信息")
    @PostMapping("/create_registration_confirm_info")
    public ResultInfo<RegistrationOrderVo> createRegistrationConfirmInfo(@RequestBody RegistrationOrderVo
                                                                                 registrationOrderVo) {
        // First step of booking: the service stores the submitted data as a confirm record and
        // returns its key as a String, which is sent back as the response data; the client passes
        // that same string as confirmInfoUuid to the read, patient-update and save endpoints
        // below.
        try {
            String confirmInfoUuid = registrationOrderService.createRegistrationConfirmInfo(registrationOrderVo);
            return returnSucceed(confirmInfoUuid, "查询成功");
        } catch (RegistrationOrderException e) {
            // Only RegistrationOrderException is turned into a failure result, with the service's
            // own message; any other runtime exception propagates out of the handler.
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 功能描述: 获取挂号确认信息数据
     *
     * @param: [confirmInfoUuid]
     * @return: com.tormeria.common.vo.RegistrationOrderVo
     */
    @ApiOperation("获取挂号确认信息")
    @ApiImplicitParams({
            // This Swagger metadata only documents the parameter; the @RequestParam binding below
            // is what makes confirmInfoUuid mandatory, so a request without it is rejected before
            // the method body runs.
            @ApiImplicitParam(name = "confirmInfoUuid", value = "confirmInfoUuid", required = true,
                    dataType = "String", paramType = "query")
    })
    @GetMapping("/getregistrationconfirminfobyconfirminfouuid")
    public ResultInfo<RegistrationOrderVo> getRegistrationConfirmInfoByConfirmInfoUuid(
            @RequestParam("confirmInfoUuid") String confirmInfoUuid) {
        // Reads back the confirm record saved by createRegistrationConfirmInfo, using the uuid
        // that call returned.
        try {
            RegistrationOrderVo registrationOrderVO = registrationOrderService
                    .getRegistrationConfirmInfoByConfirmInfoUuid(confirmInfoUuid);
            return returnSucceed(registrationOrderVO, "查询成功");
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }


    /**
     * 功能描述:
     * 根据uuid 修改 用户确认信息中的 接诊卡信息
     *
     * @param: [uuid, patientId]
     */
    @ApiOperation("根据uuid修改用户确认信息中的接诊卡信息")
    @ApiImplicitParams({
            // Both values come from the query string; a missing value, or a patientId that cannot
            // convert to Long (for example "abc"), is rejected during binding, before the service
            // is called.
            @ApiImplicitParam(name = "confirmInfoUuid", value = "confirmInfoUuid", required = true,
                    dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "patientId", value = "patientId", required = true,
                    dataType = "Long", paramType = "query")
    })
    @PostMapping("/updateconfirminfopatientinfobyuuid")
    public ResultInfo<String> updateConfirmInfoPatientInfoByUuid(
            @RequestParam("confirmInfoUuid") String uuid,
            @RequestParam("patientId") Long patientId
    ) {
        // Changes which patient the confirm record refers to, then echoes the uuid so the client
        // keeps using the same key for the following save call.
        try {
            registrationOrderService.updateConfirmInfoPatientInfoByUuid(uuid, patientId);
            return returnSucceed(uuid, "修改成功");
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 功能描述: 创建挂号订单
     *
     * @param: [confirmInfoUuid]
     * @return: com.tormeria.common.vo.RegistrationOrderVo
     */
    @ApiOperation("创建挂号订单")
    @ApiImplicitParams({
            // Documented as a query parameter of a GET, so the uuid travels in the URL, like the
            // read endpoint above.
            @ApiImplicitParam(name = "confirmInfoUuid", value = "confirmInfoUuid", required = true,
                    dataType = "String",
                    paramType = "query")
    })
    @GetMapping("/saveregistrationorder")
    public ResultInfo<RegistrationOrderVo> saveRegistrationOrder(@RequestParam("confirmInfoUuid") String
                                                                         confirmInfoUuid) {

        // Turns the confirm record found by uuid into a stored order and returns it; the detail,
        // unified-order and refund endpoints below then look that order up by its Long id.
        try {
            RegistrationOrderVo registrationOrderVO = registrationOrderService.saveRegistrationOrder(confirmInfoUuid);
            return returnSucceed(registrationOrderVO, "创建订单成功");
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }

    }

    /**
     * 功能描述: 根据订单id修改订单状态
     *
     * @param: [id, state]
     * @return: com.tormeria.framework.common.ResultInfo<java.lang.Integer>
     */
    @ApiOperation("根据订单id修改订单状态")
    @ApiImplicitParams({
            // Both id and state are required query parameters; state is a raw Integer handed
            // straight to the service, and this controller does not check its range.
            @ApiImplicitParam(name = "id", value = "id", required = true, dataType = "Long", paramType = "query"),
            @ApiImplicitParam(name = "state", value = "state", required = true, dataType = "Integer", paramType =
                    "query")
    })
    @PostMapping("/updateregistrationorderstatusbyid")
    public ResultInfo<Integer> updateRegistrationOrderStatusById(@RequestParam("id") Long id, @RequestParam("state")
            Integer state) {

        // No try/catch here, so any service exception leaves the handler; the response carries
        // only the success message, not the returned count.
        Integer count = registrationOrderService.updateRegistrationOrderStateById(id, state);
        return returnSucceed("修改订单状态成功");

    }

    /**
     * 功能描述: 根据用户id, 医院id和可选的患者id获挂号的订单
     *
     * @param: [userId, hospitalId, patientId]
     * @return: java.util.List<com.tormeria.common.vo.RegistrationOrderVo>
     */
    @ApiOperation("根据用户id, 医院id和可选的患者id获挂号的订单")
    @ApiImplicitParams({
            // patientId is the only optional filter here, both in the docs and in the binding
            // below, so leaving it out of the query still reaches the service.
            @ApiImplicitParam(name = "patientId", value = "patientId", required = false, dataType = "Long",
                    paramType = "query"),
            @ApiImplicitParam(name = "userId", value = "userId", required = true, dataType = "Long", paramType =
                    "query"),
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query")
    })
    @GetMapping("/getregistrationorderbyuseridandhosidselectivepatientid")
    public ResultInfo<List<RegistrationOrderVo>> getRegistrationOrderByUserIdAndHosIdSelectivePatientId(
            @RequestParam("userId") Long userId,
            @RequestParam("hospitalId") Long hospitalId,
            @RequestParam(value = "patientId", required = false) Long patientId
    ) {

        // Starts as null so the variable is definitely assigned before the try; a failure returns
        // early, so the null never reaches the success response.
        List<RegistrationOrderVo> registrationOrderVOList = null;
        try {
            // When the query has no patientId, the service receives null for it; userId and
            // hospitalId are always non-null because their binding is required.
            registrationOrderVOList = registrationOrderService
                    .getRegistrationOrderByUserIdAndHosIdSelectivePatientId(userId, hospitalId,
                            patientId);
        } catch (RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVOList, "查询成功");
    }

    /**
     * 功能描述: 通过患者id 和医院id查询挂号信息
     *
     * @param: [patientId, hospitalId]
     * @return: com.tormeria.framework.common.ResultInfo<java.util.List<com.tormeria.common.vo.RegistrationOrderVo>>
     */
    @ApiOperation("通过患者id和医院id查询挂号信息")
    @ApiImplicitParams({
            // Both identifiers are required, unlike the user-based lookup above, where patientId
            // is optional.
            @ApiImplicitParam(name = "patientId", value = "patientId", required = true, dataType = "Long",
                    paramType = "query"),
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query")
    })
    @GetMapping("/getregistrationorderbyhospitaliddandpatientid")
    public ResultInfo<List<RegistrationOrderVo>> getRegistrationOrderByHospitalIddAndPatientId(
            @RequestParam("patientId") Long patientId,
            @RequestParam("hospitalId") Long hospitalId
    ) {

        List<RegistrationOrderVo> registrationOrderVOList = null;
        try {
            // Arguments go in the order patientId then hospitalId, matching this handler's
            // parameter order, while the service method's name lists the hospital first; swapping
            // them would send each id into the other's slot.
            registrationOrderVOList = registrationOrderService.getRegistrationOrderByHospitalIdAndPatientId
                    (patientId, hospitalId);
        } catch (RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVOList, "查询成功");
    }

    /**
     * 功能描述: 获取订单详情, 根据订单id获取
     *
     * @param: [id]
     * @return: com.tormeria.framework.common.ResultInfo<com.tormeria.common.vo.RegistrationOrderVo>
     */
    @ApiOperation("获取订单详情")
    @ApiImplicitParams({
            // The "OrderId" label only changes the Swagger text; the query key that binds is still
            // "id".
            @ApiImplicitParam(name = "id", value = "OrderId", required = true, dataType = "Long", paramType =
                    "query")
    })
    @GetMapping("/getregistrationorderbyid")
    public ResultInfo<RegistrationOrderVo> getRegistrationOrderById(@RequestParam("id") Long id) {

        RegistrationOrderVo registrationOrderVO = null;
        try {
            // Looks the order up by its primary id; a RegistrationOrderException from the service
            // becomes a failure result carrying its message.
            registrationOrderVO = registrationOrderService.getRegistrationOrderById(id);
        } catch (RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVO, "查询成功");
    }

    /**
     * 功能描述: 查询医院挂号订单列表 分页列出所有挂号订单
     *
     * @param: [searchOrderParamVo, pageNum, pageSize]
     * @return: com.tormeria.framework.common.ResultInfo<com.tormeria.framework.common.PageResult <java.util
     * .List<com.tormeria.common.vo.RegistrationOrderVo>>>
     */
    @ApiOperation("查询医院挂号订单列表")
    @GetMapping("/getregistrationorderbysearchparam")
    public ResultInfo<PageResult<List<RegistrationOrderVo>>> getRegistrationOrderPageBySearchParam(
            SearchOrderParamVo searchOrderParamVo,
            @RequestParam("pageNum") Integer pageNum,
            @RequestParam("pageSize") Integer pageSize) {

        // Holds one page of orders; it stays null only on the failure path, which returns before
        // it is used.
        PageResult<List<RegistrationOrderVo>> pageResult = null;
        try {
            // SearchOrderParamVo has no binding annotation, so Spring fills its fields from
            // request parameters with matching names; filters that are not sent stay unset, while
            // pageNum and pageSize are required.
            pageResult = registrationOrderService.getRegistrationOrderPageBySearchParam(searchOrderParamVo, pageNum,
                    pageSize);
        } catch (RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(pageResult, "查询成功");
    }

    /**
     * 功能描述: 查询医院今日新增订单
     *
     * @param: [hospitalId]
     * @return: com.tormeria.framework.common.ResultInfo<java.lang.Integer>
     */
    @ApiOperation("查询医院今日新增订单")
    @ApiImplicitParams({
            // Only the hospital is taken from the client; the service's second argument is not
            // exposed by this endpoint.
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query")
    })
    @GetMapping("/getcurrentdatenewregistrationorderbyhospitalid")
    public ResultInfo<Integer> getCurrentDateNewRegistrationOrderByHospitalId(@RequestParam(
            "hospitalId") Long hospitalId) {
        // The second argument is always null here, so this endpoint only ever calls the service
        // with that filter left empty.
        Integer registrationOrderCount = registrationOrderService.getCurrentDateNewRegistrationOrderByHospitalId
                (hospitalId, null);
        return returnSucceed(registrationOrderCount, "查询成功");
    }

    /**
     * 功能描述: 超级管理员端根据时间统计挂号订单
     *
     * @param: [startDate, endDate]
     * @return: com.tormeria.framework.common.ResultInfo<java.lang.Integer>
     */
    @ApiOperation("超级管理员端根据时间统计挂号订单")
    @GetMapping("/get_registration_order_by_create_time")
    public ResultInfo<Integer> getRegistrationOrderByCreateTime(
            @RequestParam(value = "startDate", required = false) String startDate,
            @RequestParam(value = "endDate", required = false) String endDate) {
        // Both dates are optional and arrive as raw strings, or as null when left out; this
        // controller does no parsing or format check before passing them on.
        Integer registrationOrderCount = registrationOrderService.getRegistrationOrderByCreateTime(startDate, endDate);
        return returnSucceed(registrationOrderCount, "查询成功");
    }

    /**
     * 功能描述: 查询每位医生的接诊量count
     *
     * @param: [hospitalId, startDate, endDate]
     * @return: java.util.List<com.tormeria.server.vo.DoctorVisitingVo>
     */
    @ApiOperation("统计医生接诊排行榜")
    @ApiImplicitParams({
            // The Swagger text marks the dates as required, but the binding on this method's own
            // parameters marks them optional; the binding decides what Spring accepts.
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query"),
            @ApiImplicitParam(name = "startDate", value = "startDate", required = true, dataType = "String",
                    paramType = "query"),
            @ApiImplicitParam(name = "endDate", value = "endDate", required = true, dataType = "String",
                    paramType = "query")
    })
    @GetMapping("/geteachdoctorvisitingcount")
    public ResultInfo<List<DoctorVisitingVo>> getEachDoctorVisitingCount(@RequestParam("hospitalId") Long hospitalId,
                                                                         @RequestParam(value = "startDate", required = false) String startDate,
                                                                         @RequestParam(value = "endDate", required = false) String endDate) {
        // startDate and endDate reach the service as null when the query omits them; only
        // hospitalId must be present.
        List<DoctorVisitingVo> doctorVisitingVoList = registrationOrderService.
                getEachDoctorVisitingCount(hospitalId, startDate, endDate);
        return returnSucceed(doctorVisitingVoList, "查询成功");
    }

    /**
     * 功能描述: 查询科室接诊量的分布
     *
     * @param: [hospitalId, startDate, endDate]
     */
    @ApiOperation("查询科室接诊量的分布")
    @ApiImplicitParams({
            // As with the doctor ranking, only hospitalId is required by the actual binding; the
            // dates are optional there even though the docs list them as required.
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query"),
            @ApiImplicitParam(name = "startDate", value = "startDate", required = true, dataType = "String",
                    paramType = "query"),
            @ApiImplicitParam(name = "endDate", value = "endDate", required = true, dataType = "String",
                    paramType = "query")
    })
    @GetMapping("/getradarchartofdepbyhospitalid")
    public ResultInfo<Map<String, Object>> getRadarChartOfDepByHospitalId(@RequestParam("hospitalId")
                                                                                  Long hospitalId,
                                                                          @RequestParam(value = "startDate", required = false)
                                                                                  String startDate,
                                                                          @RequestParam(value = "endDate", required = false)
                                                                                  String endDate) {

        // The map's keys and value shapes are defined by the service; this handler only wraps the
        // map in a success result.
        Map<String, Object> radarChartOfDepMap = registrationOrderService
                .getRadarChartOfDepByHospitalId(hospitalId, startDate, endDate);
        return returnSucceed(radarChartOfDepMap, "查询成功");
    }

    /**
     * 功能描述: 查询时间段折线图数据
     *
     * @param: [hospitalId, startDate, endDate]
     */
    @ApiOperation("查询时间段折线图数据")
    @GetMapping("/getlinechartdata")
    @ApiImplicitParams({
            // Unlike the two chart endpoints above, this method binds all three parameters as
            // required, so a request missing either date is rejected before the body runs.
            @ApiImplicitParam(name = "hospitalId", value = "hospitalId", required = true, dataType = "Long",
                    paramType = "query"),
            @ApiImplicitParam(name = "startDate", value = "startDate", required = true, dataType = "String",
                    paramType = "query"),
            @ApiImplicitParam(name = "endDate", value = "endDate", required = true, dataType = "String",
                    paramType = "query")
    })
    public ResultInfo<Map<String, Object>> getLineChartData(@RequestParam("hospitalId") Long hospitalId,
                                                            @RequestParam("startDate") String startDate,
                                                            @RequestParam("endDate") String endDate) {

        // No exception handling, so a service failure propagates; the result is a free-form map
        // whose keys the client must agree on with the service.
        Map<String, Object> map = registrationOrderService.getLineChartData(hospitalId, startDate, endDate);
        return returnSucceed(map, "查询成功");
    }

    /**
     * 功能描述  超级管理员端，根据时间段查询 挂号数据（每天挂号数据量）
     */
    @ApiOperation("查询超级管理员端的挂号折线图数据")
    @GetMapping("/get_line_chart_data_by_date_range")
    @ApiImplicitParams(
            {
                    // Both bounds are optional in the docs and in the binding, so an omitted date
                    // reaches the service as null.
                    @ApiImplicitParam(name = "startDate", value = "startDate", required = false,
                            dataType = "String", paramType = "query"),
                    @ApiImplicitParam(name = "endDate", value = "endDate", required = false,
                            dataType = "String", paramType = "query")
            }
    )
    public ResultInfo<List<RegistrationOrderLineChartVo>> getLineChartDataByCreateTime(
            @RequestParam(value = "startDate", required = false) String startDate,
            @RequestParam(value = "endDate", required = false) String endDate) {
        // Returns one RegistrationOrderLineChartVo per point the service produces over the given
        // creation-date range.
        List<RegistrationOrderLineChartVo> registrationOrderLineChartVos = registrationOrderService
                .getLineChartDataByCreateTimeRange(startDate, endDate);
        return returnSucceed(registrationOrderLineChartVos, "查询成功");
    }


    /**
     * Starts payment for an existing order: from the order id and the caller's address, the
     * service builds a WeChat unified-order result that the client uses to continue payment; id is
     * required and is the order's primary key.
     */
    @ApiOperation("挂号预约统一下单接口")
    @PostMapping("/registration_unified_order")
    public ResultInfo<WechatUnifiedOrderResultVo> registrationUnifiedOrder(
            HttpServletRequest request,
            @RequestParam("id") Long id) {
        try {
            // The address is taken from the incoming request by the GetClientIpAddress helper and
            // must be read before the service call, because the service needs it together with the
            // order id.
            String ip = GetClientIpAddress.getClientIpAddress(request);
            WechatUnifiedOrderResultVo wechatUnifiedOrderResultVo
                    = registrationOrderService.registrationUnifiedOrder(id, ip);
            // The success text comes from ReturnCodeEnum.SUCCEED's display value rather than a
            // literal, as in most handlers from here on.
            return returnSucceed(wechatUnifiedOrderResultVo, ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (
                RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }


    /**
     * 功能描述: 医生端门诊预约
     * 门诊挂号数据
     */
    @ApiOperation("医生端门诊预约")
    @GetMapping("/get_doctor_appointment_patientinfo")
    public ResultInfo<PageResult<List<RegistrationOrderVo>>> getDoctorRegistrationAppointmentBySearchParam(
            SearchOrderParamVo searchOrderParamVo,
            @RequestParam("pageNum") Integer pageNum,
            @RequestParam("pageSize") Integer pageSize) {

        // Stays null only if the service throws a RegistrationOrderException, in which case the
        // method returns the failure result first.
        PageResult<List<RegistrationOrderVo>> pageResult = null;
        try {
            // Same request shape as the hospital list endpoint: SearchOrderParamVo is filled from
            // query parameters and paging is required, but the service applies doctor-side
            // filtering.
            pageResult = registrationOrderService.getDoctorRegistrationAppointmentBySearchParam(
                    searchOrderParamVo, pageNum, pageSize);
            // Calls toString explicitly, so the service must return a non-null page here; a null
            // would raise a NullPointerException that the catch below, which only handles
            // RegistrationOrderException, does not handle.
            log.info("pageResult:" + pageResult.toString() + "-----------------");
        } catch (RegistrationOrderException e) {
            log.info(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(pageResult, "查询成功");
    }


    /**
     * 功能描述: 查询医生的有效挂号订单的个数
     */
    @GetMapping("/select_registration_order_by_doctor_id")
    @ApiOperation("查询医生的有效挂号订单的个数")
    public ResultInfo<Integer> selectRegistrationOrderByDoctorId(@RequestParam("doctorId") Long doctorId) {

        // The state filter is fixed by a server-side constant, so the client cannot choose it;
        // whether the service matches or excludes that state is decided inside the service.
        String state = RegistrationOrderStateConstant.DELETE_DOCTOR_REGISTRATION_ORDER_STATE;
        Integer count = registrationOrderService.
                selectRegistrationOrderByDoctorIdAndState(doctorId, state);
        return returnSucceed(count, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Returns every order for the doctor in one list, with no paging; the paged variant follows.
     */
    @ApiOperation("查询医生全部的挂号订单")
    @GetMapping("/retrieve_registration_order_by_doctor_id")
    public ResultInfo<RegistrationOrderVo> retrieveRegistrationOrderByDoctorId(@RequestParam("doctorId") Long
                                                                                       doctorId) {
        List<RegistrationOrderVo> registrationOrderVoList = null;
        try {
            // The doctor id is passed unchanged; a RegistrationOrderException becomes a failure
            // result and is logged at error level.
            registrationOrderVoList = registrationOrderService.retrieveRegistrationOrderByDoctorId(doctorId);
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVoList, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Paged version of the lookup above; pageNum and pageSize are required and passed unchanged to
     * the service.
     */
    @ApiOperation("分页查询查询医生全部的挂号订单")
    @GetMapping(value = "/retrieve_registration_order_page_by_doctor_id")
    public ResultInfo<PageResult<List<RegistrationOrderVo>>> retrieveRegistrationOrderPageByDoctorId(
            @RequestParam("doctorId") Long doctorId,
            @RequestParam("pageNum") Integer pageNum,
            @RequestParam("pageSize") Integer pageSize) {
        // The page is declared inside the try, so each branch returns on its own and no null
        // placeholder is needed.
        try {
            PageResult<List<RegistrationOrderVo>> pageResult
                    = registrationOrderService.retrieveRegistrationOrderPageByDoctorId(doctorId, pageNum, pageSize);
            return returnSucceed(pageResult, ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
    }

    /**
     * 功能描述: 通过患者id和医生id查询订单号
     *
     * @param: [doctorId, patientId]
     * @return: java.util.List<com.tormeria.common.vo.RegistrationOrderVo>
     */
    @ApiOperation("通过患者id和医生id查询订单号")
    @GetMapping("/retrieve_registration_order_by_doctor_id_and_patient_id")
    public ResultInfo<RegistrationOrderVo> retrieveRegistrationOrderByDoctorIdAndPatientId(
            @RequestParam("doctorId") Long doctorId,
            @RequestParam("patientId") Long patientId) {
        // Null until the service answers; reaches the response only on the success path.
        List<RegistrationOrderVo> registrationOrderVoList = null;
        try {
            // Lists the orders linking one doctor and one patient; both ids are required, so the
            // service never sees null for either.
            registrationOrderVoList = registrationOrderService
                    .retrieveRegistrationOrderByDoctorIdAndPatientId(doctorId, patientId);
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVoList, ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * 功能描述: 分页查询挂号订单, 根据患者id和医生id
     *
     * @param: [doctorId, patientId, pageNum, pageSize]
     * @return: com.tormeria.framework.common.ResultInfo<com.tormeria.framework.common.PageResult
     * <java.util.List<com.tormeria.common.vo.RegistrationOrderVo>>>
     */
    @ApiOperation("分页查询挂号订单通过患者id和医生id")
    @GetMapping("/retrieve_registration_order_page_by_doctor_id_and_patient_id")
    public ResultInfo<PageResult<RegistrationOrderVo>> retrieveRegistrationOrderPageByDoctorIdAndPatientId(
            @RequestParam("doctorId") Long doctorId,
            @RequestParam("patientId") Long patientId,
            @RequestParam("pageNum") Integer pageNum, @RequestParam("pageSize") Integer pageSize) {
        // The page object the service returns is passed to the response as the data.
        PageResult<List<RegistrationOrderVo>> pageResult = null;
        try {
            // Both ids and both paging values are required query parameters and are passed on
            // unchecked.
            pageResult = registrationOrderService.
                    retrieveRegistrationOrderPageByDoctorIdAndPatientId(doctorId, patientId, pageNum, pageSize);
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(pageResult, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 功能描述: 查询患者未完成的订单的个数
     *
     * @param: [patientId]
     * @return: com.tormeria.framework.common.ResultInfo<java.lang.Integer>
     */
    @ApiOperation("查询患者未完成的订单的个数")
    @GetMapping("/select_registration_order_count_by_patient_id")
    public ResultInfo<Integer> selectPatientInfoRegistrationOrderCountByPatientId(
            @RequestParam("patientId") Long patientId) {
        // The patient count uses its own state constant, separate from the doctor count's, and it
        // is fixed on the server like that one.
        String state = RegistrationOrderStateConstant.DELETE_PATIENT_ORDER_STATE;
        Integer count = registrationOrderService.selectRegistrationOrderCountByPatientIdAndState(
                patientId, state);
        return returnSucceed(count, ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * 功能描述:
     * 按部门统计挂号订单, 通过医院id
     *
     * @param: [hospitalId, startDate, endDate]
     * @return: java.util.List<com.tormeria.server.vo.CountOrderVo>
     */
    @ApiOperation("按部门统计挂号订单通过医院id")
    @GetMapping("/countorder")
    public ResultInfo<List<CountOrderVo>> countOrderByHospitalIdAndRegistrationDate(
            @RequestParam("hospitalId") Long hospitalId,
            @RequestParam("startDate") String startDate,
            @RequestParam("endDate") String endDate) {
        // All three parameters are required here; the date strings are passed to the service
        // unparsed and the per-department rows come back as CountOrderVo items.
        List<CountOrderVo> countOrderVoList = registrationOrderService
                .countOrderVoByHospitalIdAndRegistrationDate(hospitalId, startDate, endDate);
        return returnSucceed(countOrderVoList, ReturnCodeEnum.SUCCEED.getDisplay());
    }


    /**
     * Counts a user's orders in one fixed payment state; only userId comes from the client.
     */
    @ApiOperation("获取用户挂号的次数")
    @GetMapping("/select_user_registration_order_count")
    public ResultInfo<Integer> selectUserRegistrationOrderCount(@RequestParam("userId") Long userId) {
        // The service takes the state as a String, so the enum's value is turned into text by
        // concatenating an empty string; for example a value of 3 becomes "3".
        String state = PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue() + "";
        // No exception handling: a service failure propagates instead of producing a failure
        // result.
        Integer count = registrationOrderService.selectRegistrationOrderCountByUserIdAndState(userId, state);
        return returnSucceed(count, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Records a refund request for the order with this id; the success response carries only a
     * message, no data.
     */
    @ApiOperation("申请退款")
    @PostMapping("/apply_refund")
    public ResultInfo applyRefund(@RequestParam("id") Long id) {
        try {
            // A RegistrationOrderException from the service becomes a failure result with its
            // message; anything else propagates.
            registrationOrderService.applyRefund(id);
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Accepts a refund for the order with this id, separately from the request above; the response
     * again carries only a message.
     */
    @ApiOperation("同意退款")
    @PostMapping("/agree_refund")
    public ResultInfo agreeRefund(@RequestParam("id") Long id) {
        try {
            // Same error handling as applyRefund: only RegistrationOrderException is turned into a
            // failure result.
            registrationOrderService.agreeRefund(id);
        } catch (RegistrationOrderException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 导出挂号订单功能
     */
    @ApiOperation("导出挂号订单")
    @GetMapping("/export_registration_order_by_doctor_id_list")
    public void exportRegistrationOrderByDoctorIds(HttpServletResponse response,
                                                   @RequestParam(value = "idList", required = false) List<Long>
                                                           idList) {
       // The method returns nothing, so the workbook written through the response is the whole
       // reply; idList is optional and may be null, and Spring binds repeated or comma-separated
       // idList values into the list. Every exception is caught and only printed, so the client
       // gets no ResultInfo on failure.
       List<RegistrationOrderExcelVo> registrationOrderExcelVoList = null;
        try {
            // Fetches the rows for the given ids as RegistrationOrderExcelVo; ExcelUtils then uses
            // that class to lay out the sheet, along with a label passed three times and a true
            // flag whose roles ExcelUtils defines.
            registrationOrderExcelVoList = registrationOrderService.selectRegistrationOrderByIdList(idList);
            ExcelUtils.exportExcel(registrationOrderExcelVoList, "挂号记录", "挂号记录",
                    RegistrationOrderExcelVo.class, "挂号记录", true, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述: 查询医生今日的挂号
     *
     * @param: [doctorId]
     * @return: com.tormeria.framework.common.ResultInfo<java.lang.Integer>
     */
    @ApiOperation("查询医生今日挂号")
    @GetMapping("/retrieve_doctor_current_day_registration_order")
    public ResultInfo<Integer> retrieveDoctorCurrentDayRegistrationOrder(@RequestParam("doctorId") Long doctorId) {
        // Counts the doctor's orders for the current day; the doctor id is required, and a service
        // failure propagates.
        Integer orderCount = registrationOrderService.retrieveDoctorCurrentDayRegistrationOrder(doctorId);
        return returnSucceed(orderCount, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 功能描述 查询挂号已缴费订单的接口
     */
    @ApiOperation("查询挂号已缴费订单的接口")
    @GetMapping("/select_registration_order_payment_record")
    public ResultInfo<List<RegistrationOrderVo>> selectRegistrationOrderByUserIdAndHospitalIdAndStates
            (@RequestParam(value = "userId") Long userId,
             @RequestParam(value = "hospitalId") Long hospitalId,
             @RequestParam(value = "states") String states) {
        // Null until the service returns; on failure the method returns before it is used.
        List<RegistrationOrderVo> registrationOrderVoList = null;
        try {
            // Calls a four-filter service method with patientId always null, so this endpoint
            // filters only by user, hospital and the raw states string, which is passed on without
            // parsing. On failure the stack trace is printed and the message goes back as the
            // failure text.
            registrationOrderVoList = registrationOrderService
                    .selectRegistrationOrderByUserIdAndPatientIdAndHospitalIdAndStates
                            (userId, null, hospitalId, states);
        } catch (RegistrationOrderException e) {
            e.printStackTrace();
            return returnFailure(e.getMessage());
        }
        return returnSucceed(registrationOrderVoList, "查询成功");
    }
}
