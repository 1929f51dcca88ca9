/*
 * Exposes convenience-clinic scheduling over HTTP under one base path, with three operations: a
 * batch add, a lookup by hospital and a registration-eligibility check. Each handler passes its
 * input straight to the autowired ConvenienceOutpatientService and wraps the outcome with the
 * inherited returnSucceed or returnFailure helper. Only the check endpoint catches a service
 * exception and turns it into a failure result. The other two endpoints let any exception
 * propagate out of the method.
 */
package com.tormeria.server.api;

import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;
import com.tormeria.server.exception.ConvenienceOutpatientException;
import com.tormeria.server.service.ConvenienceOutpatientService;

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
@Api(tags = {"便民门诊排班"})
@RequestMapping("/api/v1/convenience_outpatient")
public class ConvenienceOutpatientController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(ConvenienceOutpatientController.class);


    @Autowired
    private ConvenienceOutpatientService convenienceOutpatientService;

    /**
     * 添加便民门诊
     * @param convenienceOutpatientServiceEntityList
     * @return
     */
    @ApiOperation("添加便民门诊")
    @PostMapping("/add_convenience_outpatient_schedule")
    public ResultInfo<String> addConvenienceOutpatientSchedule(@RequestBody List<ConvenienceOutpatientServiceEntity> convenienceOutpatientServiceEntityList) {
        // The whole request list goes to the service in a single call. The response carries only
        // the success display text, not the stored rows.
        convenienceOutpatientService.addConvenienceOutpatientSchedule(convenienceOutpatientServiceEntityList);
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 查询便民门诊
     * @param hospitalId
     * @return
     */
    @ApiOperation("查询便民门诊")
    @GetMapping("/select_convenience_outpatient_schedule")
    public ResultInfo<List<ConvenienceOutpatientServiceEntity>> selectConvenienceOutpatientScheduleByHospitalId(@RequestParam("hospitalId") Long hospitalId) {
        // The hospitalId query parameter is required by the binding, so a request without it never
        // reaches the service.
        List<ConvenienceOutpatientServiceEntity> convenienceOutpatientServiceEntityList = convenienceOutpatientService.selectConvenienceOutpatientScheduleByHospitalId(hospitalId);
        return returnSucceed(convenienceOutpatientServiceEntityList, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 检查是否可以在便民门诊挂号
     * @param hospitalId
     * @return
     */
    @ApiOperation("检查是否可以在便民门诊挂号")
    @GetMapping("/check_convenience_outpatient_schedule")
    public ResultInfo<String> checkConvenienceOutpatientSchedule(@RequestParam("hospitalId") Long hospitalId) {
        // The service answers the check only by throwing or not throwing. A
        // ConvenienceOutpatientException means registration is refused, and its message becomes
        // both the error log entry and the failure text. Returning normally is the only signal of
        // success, and no data comes back with it.
        try {
            convenienceOutpatientService.checkConvenienceOutpatientSchedule(hospitalId);
        } catch (ConvenienceOutpatientException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }

        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }



}
