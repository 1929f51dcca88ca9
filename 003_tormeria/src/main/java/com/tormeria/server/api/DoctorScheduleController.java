/*
 * Serves HTTP endpoints for doctor schedules: batch creation, a check of a batch, single save,
 * edit, and several read views. The read views cover a department and date, a per-doctor calendar,
 * paging by hospital, weekly views and daily counts. Every handler passes its input straight to
 * DoctorScheduleService. Named query parameters are bound as required values, and SearchScheduleVo
 * is filled from the remaining query parameters. Results go back through the inherited
 * returnSucceed and returnFailure helpers. Only save and the remaining-source count can produce a
 * failure result; the other handlers report success once the service returns, and any exception
 * propagates.
 */
package com.tormeria.server.api;

import com.tormeria.common.model.DoctorScheduleEntity;
import com.tormeria.common.vo.AddDoctorScheduListVo;
import com.tormeria.common.vo.DoctorScheduleCheckVo;
import com.tormeria.common.vo.DoctorScheduleListVo;
import com.tormeria.common.vo.DoctorScheduleVo;
import com.tormeria.framework.api.BaseController;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.server.exception.DoctorScheduleException;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.service.DoctorScheduleService;
import com.tormeria.server.vo.DoctorScheduleManagerVo;
import com.tormeria.server.vo.ListDoctorScheduleVo;
import com.tormeria.server.vo.SearchScheduleVo;
import com.tormeria.server.vo.WeekEditDoctorScheduleVo;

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

@Api(tags = {"医生排班接口"})
@RestController
@RequestMapping("/api/v1/registration/doctorSchedule")
public class DoctorScheduleController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(DoctorScheduleController.class);

    @Autowired
    private DoctorScheduleService doctorScheduleService;

    @ApiOperation("添加排班")
    @PostMapping("/save")
    public ResultInfo save(@RequestBody AddDoctorScheduListVo addDoctorScheduListVo) {
        // insertList reports its outcome as an int, and only a negative value counts as failure.
        // Zero is therefore still returned as a success carrying the value 0.
        int result = doctorScheduleService.insertList(addDoctorScheduListVo);

        if (result < 0) {
            return returnFailure(ReturnCodeEnum.FAILURE.getDisplay());
        }
        return returnSucceed(result,ReturnCodeEnum.SUCCEED.getDisplay());
    }

    // Takes the same payload type as save, so the same body can be sent here and to save. The
    // DoctorScheduleCheckVo list from the service is returned as it is.
    @PostMapping("/check_doctorschedule")
    public ResultInfo checkDoctorSchedule(@RequestBody AddDoctorScheduListVo addDoctorScheduListVo) {
        List<DoctorScheduleCheckVo> list = doctorScheduleService.checkDoctorSchedule(addDoctorScheduListVo);
        return returnSucceed(list, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @GetMapping("/get_doctorschedule_list")
    public ResultInfo getDoctorScheduleList(@RequestParam("deptId") Long deptId, @RequestParam("hospitalId") Long hospitalId,
                                         @RequestParam("registrationDate") String registrationDate, SearchScheduleVo searchScheduleVo) {
        // The service takes hospitalId before deptId, which is the reverse of this method's
        // parameter order. Both are Long, so swapping them would still compile. registrationDate
        // is forwarded as a raw string, so any date format rule lives in the service.
        List<DoctorScheduleListVo> doctorScheduleList = doctorScheduleService.getDoctorScheduleList(hospitalId, deptId, registrationDate, searchScheduleVo);
        return returnSucceed(doctorScheduleList, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @GetMapping("/get_doctorschedule_calendar")
    public ResultInfo getDoctorScheduleCalendar(@RequestParam("deptId") Long deptId, @RequestParam("hospitalId") Long hospitalId,
                                                @RequestParam("doctorId") Long doctorId, @RequestParam("registrationDate") String registrationDate,
                                                @RequestParam("period") Integer period) {
        // All five parameters are required; period is forwarded unchanged, and its meaning is left
        // to the service.
        List<DoctorScheduleVo> doctorScheduleVos = doctorScheduleService.getDoctorScheduleCalendar(deptId, hospitalId, doctorId, registrationDate, period);
        return returnSucceed(doctorScheduleVos, ReturnCodeEnum.SUCCEED.getDisplay());

    }

    @GetMapping("/getlistbydoctorid")
    public ResultInfo<List<DoctorScheduleVo>> getListByDoctorId(@RequestParam("hospitalId")Long hospitalId,
                                                                @RequestParam("doctorId") Long doctorId) {
        List<DoctorScheduleVo> doctorScheduleVos = doctorScheduleService.getList(hospitalId, doctorId);
        return returnSucceed(doctorScheduleVos, ReturnCodeEnum.SUCCEED.getDisplay());

    }


    @GetMapping("/getlistbyhospitalid")
    public ResultInfo getListByHospitalId(@RequestParam("hospitalId") Long hospitalId, @RequestParam("pageSize") Integer pageSize,
                                            @RequestParam("pageNum") Integer pageNum, SearchScheduleVo searchScheduleVo){
        // The arguments go in as pageSize then pageNum, matching this service's signature.
        // ExaminationInfoController passes pageNum first to its own service. Both are Integer, so
        // a swap here would compile and return the wrong page.
        PageResult<List<ListDoctorScheduleVo>> listDoctorScheduleVos = doctorScheduleService.getListByHospitalId(hospitalId, pageSize, pageNum, searchScheduleVo);
        return returnSucceed(listDoctorScheduleVos,ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @ApiOperation("查询今日医生全部剩余号源数")
    @GetMapping("/getremainingsourcecountbyhospitalid")
    public ResultInfo getRemainingSourceCountByHospitalId(@RequestParam("hospitalId") Long hospitalId){
        // Initialised to null so the variable is definitely assigned for the return after the try
        // block. On the failure path it is never read.
        Integer remainingSourceCount = null;
        try {
            // A DoctorScheduleException is the only failure turned into a result. Its message is
            // logged at error level and returned as the failure text.
            remainingSourceCount = doctorScheduleService.getRemainingSourceCountByHospitalId(hospitalId);
        } catch (DoctorScheduleException e) {
            log.error(e.getMessage());
            return returnFailure(e.getMessage());
        }

        return returnSucceed(remainingSourceCount,"查询成功");
    }

    @ApiOperation("查询今日排班医生个数")
    @GetMapping("/getscheduleofdoctorcountbyhospitalid")
    public ResultInfo getScheduleOfDoctorCountByHospitalId(@RequestParam("hospitalId") Long hospitalId) throws RegistrationOrderException {
        Integer scheduleOfDoctorCount = doctorScheduleService.getScheduleOfDoctorCountByHospitalId(hospitalId);

        return returnSucceed(scheduleOfDoctorCount,"查询成功");
    }

    // The mapping has no leading slash, and Spring joins it under the class-level path as a
    // separate segment.
    @PostMapping("savedoctorschedule")
    public ResultInfo saveDoctorSchedule(@RequestBody DoctorScheduleEntity doctorScheduleEntity){
        // The service's result is not inspected, so the success message is returned whenever the
        // call completes without throwing.
        doctorScheduleService.saveDoctorSchedule(doctorScheduleEntity);
        return returnSucceed("保存成功");
    }

    @ApiOperation("查询医生详情")
    @GetMapping("/getDetailDoctorSchedule")
    public ResultInfo getDetailDoctorScheduleByHosIdAndDocId(@RequestParam("hospitalId") Long hospitalId, @RequestParam("doctorId") Long doctorId){
        // The service takes doctorId before hospitalId, which is the reverse of this method's
        // parameters. Both are Long, so a swap would compile silently.
        List<WeekEditDoctorScheduleVo> editDoctorScheduleVoList = doctorScheduleService.getDetailDoctorScheduleByHosIdAndDocId(doctorId,hospitalId);
        return returnSucceed(editDoctorScheduleVoList,"查询成功");
    }

    @PostMapping("/editDoctorSchedule")
    public ResultInfo editDoctorSchedule(@RequestBody AddDoctorScheduListVo addDoctorScheduListVo) {
        // editDoctorSchedule is given the same payload type as save and check, but no return value
        // is checked. Success is reported whenever the call returns without throwing.
        doctorScheduleService.editDoctorSchedule(addDoctorScheduListVo);
        return returnSucceed(ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @GetMapping("/countdoctorschedule")
    public ResultInfo countDoctorSchedule(@RequestParam("hospitalId")Long hospitalId, @RequestParam("doctorId")Long doctorId,
                                                      @RequestParam("nowDate")String nowDate){
        // nowDate is forwarded as an unparsed string, and the service decides how to read it.
        List<DoctorScheduleManagerVo> doctorScheduleManagerVos = doctorScheduleService.countDoctorScheduleAndRegistration(hospitalId, doctorId, nowDate);
        return returnSucceed(doctorScheduleManagerVos,ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 查询医生本周的排班
     * @param doctorId
     * @return
     */
    @ApiOperation("查询医生本周的排班")
    @GetMapping("retrieve_doctor_current_week_schedule")
    public ResultInfo<List<DoctorScheduleVo>> retrieveDoctorCurrentWeekSchedule(@RequestParam("doctorId")Long doctorId) {
        // Only doctorId is sent, so unlike the other per-doctor lookups no hospital narrows the
        // query. How the current week is determined is left to the service.
        List<DoctorScheduleVo> doctorScheduleVoList = doctorScheduleService.retrieveCurrentWeekDoctorScheduleByDoctorId(doctorId);
        return returnSucceed(doctorScheduleVoList, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 查询医生一周的排班
     * @param hospitalId	医院id
     * @param doctorId	医生id
     * @return
     */
    @GetMapping("/get_doctorschedule_week")
    public ResultInfo<List<DoctorScheduleVo>> getDoctorScheduleWeek(@RequestParam("hospitalId") Long hospitalId,
                                                                     @RequestParam("doctorId") Long doctorId) {
        // The hospital and doctor IDs go to the service in the same order as this method's
        // parameters.
        List<DoctorScheduleVo> doctorScheduleVos = doctorScheduleService.getDoctorWeekSchedule(hospitalId, doctorId);
        return returnSucceed(doctorScheduleVos, ReturnCodeEnum.SUCCEED.getDisplay());
    }
}
