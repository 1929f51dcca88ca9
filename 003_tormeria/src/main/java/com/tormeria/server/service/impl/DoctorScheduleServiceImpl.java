/*
 * Manages weekly, recurring doctor schedule rows and answers booking queries built from them. Each
 * row is keyed by hospital, doctor, weekday (1 = Monday to 7 = Sunday) and half-day type (1
 * morning, 2 afternoon), and carries a slot count and a cost id. Write paths go through
 * DoctorScheduleMapper and then notify the affected doctors by app push, web push and one bulk
 * message call. Read paths combine the rows with several sources: order counts from
 * RegistrationOrderService, doctor details and services from the doctor clients, and prices from
 * the hospital service client. The helpers getWeekOfDate, getDateAfter and num turn those figures
 * into per-date remaining slots; the only state shared across calls is the injected clients and
 * the constants.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.model.DoctorScheduleEntity;
import com.tormeria.common.vo.AddDoctorScheduListVo;
import com.tormeria.common.vo.DoctorScheduleCheckVo;
import com.tormeria.common.vo.DoctorScheduleListVo;
import com.tormeria.common.vo.DoctorScheduleRequestVo;
import com.tormeria.common.vo.DoctorScheduleVo;
import com.tormeria.common.vo.DoctorServiceInfoVo;
import com.tormeria.doctor.client.DoctorDetailInfoClient;
import com.tormeria.doctor.client.DoctorRegisterInfoClient;
import com.tormeria.doctor.client.DoctorServiceInfoClient;
import com.tormeria.doctor.common.DoctorDetailInfoEntity;
import com.tormeria.doctor.common.DoctorRegisterInfoEntity;
import com.tormeria.doctor.common.DoctorServiceVo;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.PushTypeEnum;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.framework.utils.DateUtils;
import com.tormeria.framework.utils.JsonUtils;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.hospital.client.HospitalServiceInfoClient;
import com.tormeria.hospital.common.model.HospitalServiceInfoEntity;
import com.tormeria.pushmsg.client.AppPushClient;
import com.tormeria.pushmsg.client.SendCommonMsgClient;
import com.tormeria.pushmsg.client.WebPushClient;
import com.tormeria.pushmsg.common.model.SystemPushInfoEntity;
import com.tormeria.server.common.RegistrationOrderStateConstant;
import com.tormeria.server.dao.DoctorScheduleMapper;
import com.tormeria.server.dto.RegistrationOrderDto;
import com.tormeria.server.exception.DoctorScheduleException;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.service.DoctorScheduleService;
import com.tormeria.server.service.RegistrationOrderService;
import com.tormeria.server.vo.DoctorScheduleCalendarVo;
import com.tormeria.server.vo.DoctorScheduleManagerVo;
import com.tormeria.server.vo.EditDoctorScheduleVo;
import com.tormeria.server.vo.ListDoctorScheduleVo;
import com.tormeria.server.vo.SearchScheduleVo;
import com.tormeria.server.vo.TypeEditDoctorScheduleVo;
import com.tormeria.server.vo.WeekEditDoctorScheduleVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 医生排班管理Service
 */
@Service
public class DoctorScheduleServiceImpl implements DoctorScheduleService {

    private static final Logger log = LoggerFactory.getLogger(DoctorScheduleServiceImpl.class);

    /**
     * Sole store of schedule rows; every query here passes DoctorScheduleEntity.NOT_DELETED so
     * that only live rows are read or checked.
     */
    @Autowired
    private DoctorScheduleMapper doctorScheduleMapper;

    @Autowired
    private DoctorDetailInfoClient doctorDetailInfoClient;

    @Autowired
    private DoctorServiceInfoClient doctorServiceInfoClient;

    /**
     * Source of booked-order counts, subtracted from slot counts to get remaining slots.
     */
    @Autowired
    private RegistrationOrderService registrationOrderService;

    /**
     * Looked up by a row's cost id to get the price (amount) and cost name shown for a half-day.
     */
    @Autowired
    private HospitalServiceInfoClient hospitalServiceInfoClient;
	/**
	 * This client and the three injected after it are used only by sendMsgWhenSchedule, after rows
	 * are written.
	 */
	@Autowired
	SendCommonMsgClient sendCommonMsgClient;
	@Autowired
	AppPushClient appPushClient;
	@Autowired
	WebPushClient webPushClient;
	@Autowired
	DoctorRegisterInfoClient doctorRegisterInfoClient;
    //上午
    public static final Integer AM = 1;
    //下午
    public static final Integer PM = 2;
    //服务类型code
    public static final Integer REGISTRATION_SERVICE_CODE = 100;

    /**
     * String form of REGISTRATION_SERVICE_CODE; doctor services report their code as a String, so
     * filters compare against this value rather than the Integer.
     */
    public static final String REGISTRATION_SERVICE_CODESTR= "100";
    //时间格式
    public static final String DATE_TEMPLE = "yyyy-MM-dd";
    //服务类型1:个人 2：平台
    public static final Byte SERVICE_TYPE_PERSON = 1;
    public static final Byte SERVICE_TYPE_HOSPITAL = 2;

    /**
     * 批量添加医生排班
     * @param addDoctorScheduListVo doctorId：多位医生同时排班
     * @return 新增的排班条数
     */
    @Override
    public int insertList(AddDoctorScheduListVo addDoctorScheduListVo) {

        // Rows for all doctors are gathered first and written with a single batchInsert after both
        // loops finish.
        List<DoctorScheduleEntity> doctorScheduleEntityList = new ArrayList<>();
        // The doctor id list and the request list are iterated directly, so neither may be null;
        // an empty one produces no rows and a return of 0.
        List<Long> doctorIds = addDoctorScheduListVo.getDoctorId();
        Long deptId = addDoctorScheduListVo.getDeptId();
        Long hospitalId = addDoctorScheduListVo.getHospitalId();
        List<DoctorScheduleRequestVo> doctorScheduleRequestVoList = addDoctorScheduListVo.getDoctorScheduleRequestVoList();
        //用于记录所有添加成功的医生id
        Set<Long> addedDoctorIds = new HashSet<>();

        // Every doctor is paired with every requested weekday and half-day. For example, 2 doctors
        // and 3 requests give up to 6 new rows, less any pair the doctor already has at this
        // hospital.
        for (Long doctorId : doctorIds) {

            for (DoctorScheduleRequestVo doctorScheduleRequestVo : doctorScheduleRequestVoList) {
                //同一时段已存在排班则跳过
                DoctorScheduleEntity oldDoctorScheduleEntity = doctorScheduleMapper.checkDoctorSchedule(hospitalId, doctorId, doctorScheduleRequestVo.getWeek(),
                        doctorScheduleRequestVo.getType(), DoctorScheduleEntity.NOT_DELETED);
                if (oldDoctorScheduleEntity != null) {
                    // A skipped pair adds nothing, and the doctor is recorded for notification
                    // only if another of their requests does produce a row.
                    continue;
                }

                DoctorScheduleEntity doctorScheduleEntity = new DoctorScheduleEntity();
                // These setters run before BeanUtils.copyProperties, so any same-named, compatible
                // property on the request object replaces the value set here.
                doctorScheduleEntity.setStatus(DoctorScheduleEntity.NOT_DELETED);
                doctorScheduleEntity.setDoctorId(doctorId);
                doctorScheduleEntity.setHospitalId(hospitalId);
                doctorScheduleEntity.setDeptId(deptId);
                BeanUtils.copyProperties(doctorScheduleRequestVo, doctorScheduleEntity);
                doctorScheduleEntityList.add(doctorScheduleEntity);
                // A Set keeps one entry per doctor, so a doctor who gains three rows is notified
                // once.
                addedDoctorIds.add(doctorId);
            }

        }
        // When every pair already existed, nothing is inserted, no message is sent and 0 is
        // returned.
        if(!doctorScheduleEntityList.isEmpty()){

            doctorScheduleMapper.batchInsert(doctorScheduleEntityList);
			//发送排班信息给新添加的排班信息的医生
			sendMsgWhenSchedule(new ArrayList(addedDoctorIds));

		}


        // The count is the number of rows built and handed to batchInsert, not a figure returned
        // by the mapper.
        return doctorScheduleEntityList.size();
    }


    /**
     * 检查医生是否在同一时间段已存在排班
     *
     * @param addDoctorScheduListVo
     * @return
     */
    @Override
    public List checkDoctorSchedule(AddDoctorScheduListVo addDoctorScheduListVo) {

        // The same lookup as in insertList is used, so the conflicts reported here are exactly the
        // pairs insertList would skip.
        Long hospitalId = addDoctorScheduListVo.getHospitalId();
        List<Long> doctorIds = addDoctorScheduListVo.getDoctorId();
        List<DoctorScheduleRequestVo> doctorScheduleRequestVoList = addDoctorScheduListVo.getDoctorScheduleRequestVoList();
        List<DoctorScheduleCheckVo> checkVos = new ArrayList<>();

        for (Long doctorId : doctorIds) {

            for (DoctorScheduleRequestVo requestVo : doctorScheduleRequestVoList) {
                DoctorScheduleEntity doctorScheduleEntity = doctorScheduleMapper.checkDoctorSchedule(hospitalId, doctorId, requestVo.getWeek(),
                        requestVo.getType(), DoctorScheduleEntity.NOT_DELETED);
                if (doctorScheduleEntity != null) {
                    // Doctor details are fetched once per conflicting pair, so a doctor with three
                    // conflicts causes three remote calls.
                    ResultInfo resultInfo = doctorDetailInfoClient.getDoctorDetailInfo(doctorId);
                    DoctorDetailInfoEntity doctorDetailInfoEntity = JsonUtils.getJsonObjectToBean(resultInfo.getResult(), DoctorDetailInfoEntity.class);
                    // A conflict is left out of the result when no doctor details come back, so an
                    // empty list does not prove that no conflict exists.
                    if (doctorDetailInfoEntity == null) {
                        continue;
                    }
                    DoctorScheduleCheckVo doctorScheduleCheckVo = new DoctorScheduleCheckVo();
                    doctorScheduleCheckVo.setDoctorId(doctorId);
                    doctorScheduleCheckVo.setDoctorName(doctorDetailInfoEntity.getDisplayName());
                    doctorScheduleCheckVo.setType(requestVo.getType());
                    doctorScheduleCheckVo.setWeek(requestVo.getWeek());
                    checkVos.add(doctorScheduleCheckVo);
                }
            }

        }

        // Each entry names the doctor and the weekday and half-day that is already taken.
        return checkVos;
    }

    /**
     * 查询医生排班号源数
     * @param hospitalId 医院Id
     * @param doctorId   医生Id
     * @param week       星期
     * @param type       上午（1）/下午（2）/全天（3）
     * @return 返回医生号num
     */
    @Override
    public Integer getNum(Long hospitalId, Long doctorId, int week, int type) {
        // The lookup is delegated straight to the mapper and also filters on live status; the
        // result comes back as the mapper gives it, with no default for a missing row.
        return doctorScheduleMapper.getNumByDoctorIdAndWeekAndTypeAndHospitalId(hospitalId, doctorId, week, type, DoctorScheduleEntity.NOT_DELETED);

    }

    /**
     * 获取医生列表
     * @param hospitalId   医院Id
     * @param deptId       科室Id
     * @param registrationDate  选择挂号时间
     * @param searchScheduleVo
     * @return 返回医生列表，包括科室、医生服务、排版时间
     *
     */
    @Override
    public List<DoctorScheduleListVo> getDoctorScheduleList(Long hospitalId, Long deptId, String registrationDate, SearchScheduleVo searchScheduleVo) {

        // registrationDate must match yyyy-MM-dd; the parsed date both selects the weekday and
        // decides in num whether today's past half-days count.
        Date date = DateUtils.convertStringToDate(DATE_TEMPLE, registrationDate);
        Integer week = getWeekOfDate(date);
        //获取排班医生列表
        List<DoctorScheduleEntity> doctorScheduleEntityList = doctorScheduleMapper.getDoctorScheduleList(hospitalId, deptId, week, DoctorScheduleEntity.NOT_DELETED);
        // Ids of doctors with a live row on that weekday in this department; the department doctor
        // list below is checked against this list.
        List<Long> doctorIds = new ArrayList<>();
        for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntityList) {
            doctorIds.add(doctorScheduleEntity.getDoctorId());
        }
        //获取医院科室下的医生
        ResultInfo<List<DoctorDetailInfoEntity>> doctorResult = doctorDetailInfoClient.selectDoctorByHosAndDept(hospitalId, deptId);
        // The remote result is serialized to JSON text and parsed back to get a list typed as
        // DoctorDetailInfoEntity.
        List<DoctorDetailInfoEntity> doctorDetailInfoEntities = JsonUtils.getJsonToList(JSON.toJSONString(doctorResult.getResult()), DoctorDetailInfoEntity.class);

        List<DoctorScheduleListVo> scheduleListVoList = new ArrayList<>();
        //1.条件查询
        String professionCode = searchScheduleVo.getProfessionCode();
        //上午(1)或下午（2）
        Integer type = searchScheduleVo.getType();
        //是否可挂号(0/null:全部的医生；1：正常加号)
        Integer isReg = searchScheduleVo.getIsReg();
        // Output order follows the department doctor list. A doctor who has rows but is not
        // returned by the doctor service never appears.
        for (DoctorDetailInfoEntity doctorDetailInfoEntity : doctorDetailInfoEntities) {

            if (!doctorIds.contains(doctorDetailInfoEntity.getDoctorId())) {
                continue;
            }
            //按职称筛选
            if (StringUtil.isNotEmpty(professionCode) && !professionCode.equals(doctorDetailInfoEntity.getProfessionCode())) {
                continue;
            }

            //添加查询条件，先获取医生服务列表，如果医生未设置服务，不在服务列表内
            ResultInfo<List<DoctorServiceVo>> doctorServiceResultInfo = doctorServiceInfoClient.getDoctorServiceList(hospitalId, doctorDetailInfoEntity.getDoctorId());
            //通过医生Id获取该医生服务
            List<DoctorServiceVo> doctorServiceVoList = JsonUtils.getJsonToList(JSON.toJSONString(doctorServiceResultInfo.getResult()), DoctorServiceVo.class);
            // Doctors with no services at this hospital are dropped before any order counting is
            // done.
            if (CollectionUtils.isEmpty(doctorServiceVoList)) {
                continue;
            }
            //将医生服务的服务编码放入集合
            List<String> serviceCodes = new ArrayList<>();
            for (DoctorServiceVo doctorServiceVo : doctorServiceVoList) {
                serviceCodes.add(doctorServiceVo.getServiceInfoCode());
            }
            //如果医生没有挂号服务，则不添加到列表中
          boolean  hasRegistrationService = serviceCodes.contains(REGISTRATION_SERVICE_CODESTR);
            // Only doctors offering the registration service (code "100") are listed, even when
            // they have schedule rows.
            if (!hasRegistrationService) {
                continue;
            }

            //从医生详细信息中获取医生id、医生名称，头像，职称，擅长
            DoctorScheduleListVo doctorScheduleListVo = new DoctorScheduleListVo();
            doctorScheduleListVo.setProfile(doctorDetailInfoEntity.getProfile());
            doctorScheduleListVo.setWorkExperience(doctorDetailInfoEntity.getWorkExperience());
            doctorScheduleListVo.setEducation(doctorDetailInfoEntity.getEducation());
            doctorScheduleListVo.setDoctorId(doctorDetailInfoEntity.getDoctorId());
            doctorScheduleListVo.setDoctorName(doctorDetailInfoEntity.getDisplayName());
            doctorScheduleListVo.setHeadImgUrl(doctorDetailInfoEntity.getHeadImageUrl());
            doctorScheduleListVo.setProfession(doctorDetailInfoEntity.getProfession());
            doctorScheduleListVo.setSpeciality(doctorDetailInfoEntity.getSpeciality());
            // The same count call as the two below, but with date and half-day left null; the
            // result is stored as the doctor's total.
            int totalCount = registrationOrderService.selectOrderCountByDocIdAndDateAndHosIdAndStatus(RegistrationOrderStateConstant.VALID_ORDER_STATE,null,null,doctorDetailInfoEntity.getDoctorId() , hospitalId,null);

            doctorScheduleListVo.setTotaolCount(totalCount);

            // Valid orders for the chosen date in the morning (AM) and, on the next line, the
            // afternoon (PM). They are subtracted from the slot counts in num.
            int amOrder = registrationOrderService.selectOrderCountByDocIdAndDateAndHosIdAndStatus(RegistrationOrderStateConstant.VALID_ORDER_STATE,registrationDate, AM, doctorDetailInfoEntity.getDoctorId(), hospitalId,null);
            int pmOrder = registrationOrderService.selectOrderCountByDocIdAndDateAndHosIdAndStatus(RegistrationOrderStateConstant.VALID_ORDER_STATE,registrationDate, PM, doctorDetailInfoEntity.getDoctorId(), hospitalId,null);

            int amNum = 0;
            int pmNum = 0;
            //上午下午费用
            BigDecimal amAmount = null;
            BigDecimal pmAmount = null;
            // If a doctor had two rows for the same weekday and half-day, the later one in the
            // list sets the count and price.
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntityList) {
                if (doctorDetailInfoEntity.getDoctorId().equals(doctorScheduleEntity.getDoctorId()) && doctorScheduleEntity.getWeek().equals(week)) {
                    //记录上午，下午排班人数及金额
                    if (doctorScheduleEntity.getType().equals(AM)) {
                        amNum = doctorScheduleEntity.getNum();
                        // One price lookup is made per matching row. The amount stays null for a
                        // half-day that has no row.
                        ResultInfo<HospitalServiceInfoEntity> resultInfo = hospitalServiceInfoClient.getHospitalServiceInfo(doctorScheduleEntity.getCostId());
                        HospitalServiceInfoEntity hospitalServiceInfoEntity = resultInfo.getResult();
                        amAmount = hospitalServiceInfoEntity.getAmount();

                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        pmNum = doctorScheduleEntity.getNum();
                        ResultInfo<HospitalServiceInfoEntity> resultInfo = hospitalServiceInfoClient.getHospitalServiceInfo(doctorScheduleEntity.getCostId());
                        HospitalServiceInfoEntity hospitalServiceInfoEntity = resultInfo.getResult();
                        pmAmount = hospitalServiceInfoEntity.getAmount();


                    }
                }

            }
            doctorScheduleListVo.setAmAmount(amAmount);
            doctorScheduleListVo.setPmAmount(pmAmount);
            //判断排班医生当天时间段（上午/下午/全天）是否为0，若时间段为0，则该医生不在结果集内，type为1，即上午
            if (null != type && ((type.equals(AM) && amNum <= 0 || type.equals(PM) && pmNum <= 0))) {
                // Reached when a half-day filter is given and that half-day has no slots
                // scheduled, for example type 1 with amNum 0. Because && binds tighter than ||,
                // each half-day is tested on its own.
                continue;
            }
            //获取号源信息 (key值为amResidueNum，pmResidueNum，value值为该上午、下午号源数)
            Map<String, Integer> map = num(date, amNum, pmNum, amOrder, pmOrder);
            //isReg为1时排除没有剩余号源的医生
            if(isReg!=null&& isReg.equals(1)){

                // With isReg 1 and no half-day filter, a doctor is kept if the two remaining
                // counts together are positive; for example, morning 0 and afternoon 3 give 3, so
                // the doctor stays. With a filter, only that half-day's remainder must be above 0.
                if(type ==null) {
                    Integer residueNum = map.get("amResidueNum") + map.get("pmResidueNum");
                    //上下午都没有剩余号源  continue不用添加
                    if (residueNum <= 0)
                        continue;
                }
                    //所选时间段剩余号源为0  continue
                    if ((null != type && ((type.equals(AM) && map.get("amResidueNum") <= 0 || type.equals(PM) && map.get("pmResidueNum") <= 0))))
                         continue;
            }

            //将剩余号源放入DoctorScheduleListVo
            doctorScheduleListVo.setAmResidueNum(map.get("amResidueNum"));
            // Remainders come from num: on a future date, 10 slots with 4 orders leave 6. They can
            // be negative when orders exceed slots, and are 0 for half-days of today that have
            // already passed.
            doctorScheduleListVo.setPmResidueNum(map.get("pmResidueNum"));
            //查询医生服务项目
            List<DoctorServiceInfoVo> doctorServiceInfoVoList = getDoctorService(doctorServiceVoList);
            doctorScheduleListVo.setDoctorServiceIfoVoList(doctorServiceInfoVoList);
            scheduleListVoList.add(doctorScheduleListVo);
        }
        return scheduleListVoList;
    }

    /**
     * 查询挂号日历排班
     *
     * @param deptId           科室id
     * @param hospitalId       医院id
     * @param doctorId         医生id
     * @param registrationDate 起始时间
     * @param period           搜索时段（day）
     * @return 返回排班日历
     *
     */

    @Override
    public List getDoctorScheduleCalendar(Long deptId, Long hospitalId, Long doctorId, String registrationDate, Integer period) {

        Date startDate = DateUtils.convertStringToDate(DATE_TEMPLE, registrationDate);
        // The range covers period days inclusive, so a period of 7 runs from the start date to 6
        // days later; period must be at least 1 for the loop below to produce anything.
        Date endDate = getDateAfter(startDate, period - 1);
        //根据医生Id和日期区间，获取上下午的挂号预约数
         Map<String, RegistrationOrderDto> map = registrationOrderService.selectDoctorRegistrationOrderByDoctorIdAndDate(doctorId, hospitalId, startDate, endDate);
         // Booking summaries are copied into DoctorScheduleVo by matching property names, so the
         // registrationDate, amNum and pmNum read below come from the order DTO.
         List<DoctorScheduleVo> doctorScheduleVoList = new ArrayList<>();
         map.values().forEach(registrationOrderDto -> {
            DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
            BeanUtils.copyProperties(registrationOrderDto, doctorScheduleVo);
            doctorScheduleVoList.add(doctorScheduleVo);
        });
               //根据医院Id、科室Id、医生Id等查询排班
        List<DoctorScheduleEntity> doctorScheduleEntityList = doctorScheduleMapper.getDoctorSchedule(hospitalId, deptId, doctorId, DoctorScheduleEntity.NOT_DELETED);
        // Parsed again from the same string, so it equals startDate; each calendar day is counted
        // from here.
        Date initDate = DateUtils.convertStringToDate(DATE_TEMPLE, registrationDate);
        List<DoctorScheduleCalendarVo> doctorScheduleVos = new ArrayList<>();
        // One entry per day in the range, including days with no schedule, which show 0 slots and
        // null prices.
        for (int i = 0; i < period; i++) {

            BigDecimal amAmount = null;
            BigDecimal pmAmount = null;
            Date date = getDateAfter(initDate, i);
            DoctorScheduleCalendarVo doctorScheduleVo = new DoctorScheduleCalendarVo();
            //排班号源数
            int amNum = 0;
            int pmNum = 0;
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntityList) {
                if (doctorScheduleEntity.getWeek().equals(getWeekOfDate(date))) {
                    // The price is looked up for every matching row on every day, so a weekday
                    // repeated in the range triggers the call again.
                    ResultInfo<HospitalServiceInfoEntity> resultInfo = hospitalServiceInfoClient.getHospitalServiceInfo(doctorScheduleEntity.getCostId());
                    HospitalServiceInfoEntity hospitalServiceInfoEntity = resultInfo.getResult();
                    if (doctorScheduleEntity.getType().equals(AM)) {
                        amNum = doctorScheduleEntity.getNum();
                        amAmount = hospitalServiceInfoEntity.getAmount();
                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        pmNum = doctorScheduleEntity.getNum();
                        pmAmount = hospitalServiceInfoEntity.getAmount();
                    }
                }
            }
            doctorScheduleVo.setAmAmount(amAmount);
            doctorScheduleVo.setPmAmount(pmAmount);
            int amOrder = 0;
            int pmOrder = 0;
            //获取当天上午下午预约人数
            for (DoctorScheduleVo bookedScheduleVo : doctorScheduleVoList) {
                // A booking counts for this day only when its date string parses to exactly the
                // same Date as the computed day.
                if (DateUtils.convertStringToDate(DATE_TEMPLE, bookedScheduleVo.getRegistrationDate()).compareTo(date) == 0) {
                    // A missing morning or afternoon count in a booking is treated as 0 orders.
                    amOrder = bookedScheduleVo.getAmNum() == null?0:bookedScheduleVo.getAmNum();
                    pmOrder = bookedScheduleVo.getPmNum() == null?0:bookedScheduleVo.getPmNum();
                }
            }
            //医生剩余号源数
            Map<String, Integer> numMap = num(date, amNum, pmNum, amOrder, pmOrder);
            // The calendar's amNum and pmNum hold remaining slots, not scheduled slots, unlike the
            // same fields in getList.
            doctorScheduleVo.setAmNum(numMap.get("amResidueNum"));
            doctorScheduleVo.setPmNum(numMap.get("pmResidueNum"));
            doctorScheduleVo.setRegistrationDate(DateUtils.dateToString(date, DATE_TEMPLE));
            // The weekday is the value from getWeekOfDate, 1 for Monday up to 7 for Sunday.
            doctorScheduleVo.setWeek(getWeekOfDate(date));
            doctorScheduleVos.add(doctorScheduleVo);
        }
        return doctorScheduleVos;
    }

    @Override
    public Integer getRemainingSourceCountByHospitalId(Long hospitalId) throws DoctorScheduleException {

        // Both the date and the hour come from the server's default clock and time zone; getValue
        // gives 1 for Monday to 7 for Sunday, matching the stored week field.
        LocalDate date = LocalDate.now();
        Integer week = date.getDayOfWeek().getValue();
        List<DoctorScheduleEntity> doctorScheduleEntityList = null;

        LocalDateTime localDateTime = LocalDateTime.now();
        Integer hour = localDateTime.getHour();
        //12点及以前统计当天全部排班，之后只统计当天下午的排班
        if (hour <= 12){
            // Because the test is hour <= 12, the whole 12 o'clock hour still counts all of
            // today's rows, while num treats hour 12 as afternoon.
            doctorScheduleEntityList = doctorScheduleMapper.getDoctorScheduleCountByHospitalIdAndDate(week,hospitalId, DoctorScheduleEntity.NOT_DELETED);
        }else {
            doctorScheduleEntityList = doctorScheduleMapper.getDoctorScheduleCountByHospitalIdAndDateAndType(week,hospitalId,PM, DoctorScheduleEntity.NOT_DELETED);
        }


        // No rows means no doctor lookup and no order query.
        if (doctorScheduleEntityList == null || doctorScheduleEntityList.isEmpty()){
            return 0;
        }

        // One id per row, so a doctor with both a morning and an afternoon row appears twice in
        // the lookup request.
        List<Long> doctorIdList = doctorScheduleEntityList.stream().map(DoctorScheduleEntity::getDoctorId).collect(Collectors.toList());

        ResultInfo<List<DoctorDetailInfoEntity>> resultInfo = doctorDetailInfoClient.getListByIds(doctorIdList);
        // Only a FAILURE code raises DoctorScheduleException; any other code goes on to use the
        // returned list.
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue().intValue()){
            log.info("Fetch valid doctor list failed from doctor server." + resultInfo.toString());
            throw new DoctorScheduleException(resultInfo.getMsg());
        }
        List<DoctorDetailInfoEntity> doctorDetailInfoEntityList = resultInfo.getResult();

        // Doctors count as valid only if the doctor service returns them; rows of any other doctor
        // are dropped from the sum.
        List<Long> validDoctorIdList = doctorDetailInfoEntityList.stream().map(DoctorDetailInfoEntity::getDoctorId).collect(Collectors.toList());
        if (validDoctorIdList == null || validDoctorIdList.isEmpty()){
            return 0;
        }

        List<DoctorScheduleEntity> validDoctorScheduleList = doctorScheduleEntityList.stream()
                .filter(doctorScheduleEntity -> validDoctorIdList.contains(doctorScheduleEntity.getDoctorId()))
                .collect(Collectors.toList());

        // Slot counts of the remaining rows are added up; for example, rows of 10 and 8 give 18.
        Integer doctorScheduleCount = validDoctorScheduleList.stream().mapToInt(DoctorScheduleEntity::getNum).sum();

        if (doctorScheduleCount == 0){
            // With zero capacity the order count is not queried at all.
            return 0;
        }

        // After 12:00 only the afternoon's slots are counted, so only the afternoon's orders are taken from them.
        Integer registrationOrderCount = registrationOrderService.getCurrentDateNewRegistrationOrderByHospitalId(hospitalId, hour <= 12 ? null : PM);

        // This is the counted capacity minus today's orders for it and can be negative when orders exceed
        // capacity, for example 10 - 12 = -2.
        return doctorScheduleCount - registrationOrderCount;
    }

    @Override
    public Integer getScheduleOfDoctorCountByHospitalId(Long hospitalId) throws RegistrationOrderException {

        LocalDate date = LocalDate.now();
        Integer week = date.getDayOfWeek().getValue();

        // Ids of doctors with a live row for today's weekday at this hospital.
        List<Long> doctorIdList = doctorScheduleMapper.getDoctorOfScheduleCountByHospitalIdAndDateAndWeekAndStatus(week, hospitalId, DoctorScheduleEntity.NOT_DELETED);
        log.info("查询所有排班医生的个数: " + doctorIdList.size());
        if (doctorIdList != null && !doctorIdList.isEmpty()) {
            // The result is the number of detail records the doctor service returns for these ids,
            // with no further check on them.
            ResultInfo<List<DoctorDetailInfoEntity>> resultInfo = doctorDetailInfoClient.getListByIds(doctorIdList);
            if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue().intValue()) {
                log.info("Fetch doctor information failed from doctor server. " + resultInfo.toString());
                // Only a FAILURE code raises RegistrationOrderException; any other code is read as
                // a success.
                throw new RegistrationOrderException(resultInfo.getMsg());
            }
            List<DoctorDetailInfoEntity> doctorDetailInfoEntityList = resultInfo.getResult();
            List<Long> validDoctorIdList = doctorDetailInfoEntityList.stream().map(DoctorDetailInfoEntity::getDoctorId).collect(Collectors.toList());
            log.info("有效排班医生的个数: " + validDoctorIdList.size());
            return validDoctorIdList.size();

        } else {
            return 0;
        }
    }

    @Override
    public void saveDoctorSchedule(DoctorScheduleEntity doctorScheduleEntity) {

        // The entity is stored as given: unlike insertList there is no status default, no
        // duplicate check and no notification.
        doctorScheduleMapper.insertSelective(doctorScheduleEntity);
    }

    /**
     * 医生排班信息查询
     * @param hospitalId
     * @param doctorId
     * @return
     */
    @Override
    public List<DoctorScheduleVo> getList(Long hospitalId, Long doctorId) {

        List<DoctorScheduleEntity> doctorScheduleEntities = doctorScheduleMapper.getList(hospitalId, doctorId, DoctorScheduleEntity.NOT_DELETED);
        List<DoctorScheduleVo> doctorScheduleVos = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The calendar is moved to the day before this week's Monday, and the loop then adds one
        // day before formatting each date. On a Wednesday (DAY_OF_WEEK 4) with a Sunday-first
        // locale the steps are +1 then -4, landing on Sunday, so i = 1 gets Monday. On a Sunday
        // they are +1 then -1, so the dates run from the next day's Monday.
        Calendar c = Calendar.getInstance();
        //由于Calendar.DAY_OF_WEEK是从周日开始计算
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // The extra day is added only when the default locale's week starts on Sunday.
        if (c.getFirstDayOfWeek() == Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(Calendar.DAY_OF_MONTH, -dayOfWeek);

        // i is the stored weekday, 1 for Monday to 7 for Sunday, and each entry carries that day's
        // scheduled slot counts.
        for (int i = 1; i <= 7; i++) {
            DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
            doctorScheduleVo.setWeek(i);

            int amNum = 0;
            int pmNum = 0;
            // If two rows share a weekday and half-day, the later one in the list sets the count.
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntities) {
                if (doctorScheduleEntity.getWeek().equals(i)) {
                    if (doctorScheduleEntity.getType().equals(AM)) {
                        amNum = doctorScheduleEntity.getNum();
                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        pmNum = doctorScheduleEntity.getNum();
                    }
                }
            }
            doctorScheduleVo.setAmNum(amNum);
            doctorScheduleVo.setPmNum(pmNum);
            // The date moves before it is formatted, so the first entry gets the day after the
            // starting point set above.
            c.add(Calendar.DAY_OF_MONTH, 1);
            // 该星期对应的日期
            String registrationDate = sdf.format(c.getTime());
            doctorScheduleVo.setRegistrationDate(registrationDate);
            doctorScheduleVos.add(doctorScheduleVo);
        }
        return doctorScheduleVos;
    }

    /**
     * 查询排班列表
     * @param hospitalId
     * @param pageSize
     * @param pageNum
     * @param searchScheduleVo
     * @return 返回分页的查询列表
     */
    @Override
    public PageResult<List<ListDoctorScheduleVo>> getListByHospitalId(Long hospitalId, Integer pageSize, Integer pageNum,SearchScheduleVo searchScheduleVo) {
        //获取医生列表
        ResultInfo resultInfo = doctorDetailInfoClient.selectByHospitalId(hospitalId.toString());
        //查询医院下所有医生，条件筛选后，判断这些医生是否有挂号服务，不包含挂号服务最终不在列表中
        List<DoctorDetailInfoEntity> doctorDetailInfoEntities = JsonUtils.getJsonToList(JSON.toJSONString(resultInfo.getResult()), DoctorDetailInfoEntity.class);
        // Doctors are filtered in memory; the whole filtered list is then sorted and paged by
        // pageList.
        List<ListDoctorScheduleVo> listDoctorScheduleVos = new ArrayList<>();
        //1.条件查询
        String doctorName = searchScheduleVo.getDoctorName();
        String weekType = searchScheduleVo.getWeekType();
        Long deptId = searchScheduleVo.getDeptId();

        for (DoctorDetailInfoEntity doctorDetailInfoEntity : doctorDetailInfoEntities) {

            //根据doctorName模糊查询
            if(StringUtil.isNotEmpty(doctorName) && !doctorDetailInfoEntity.getDisplayName().contains(doctorName)){
                // The name filter is a case-sensitive substring match on the display name.
                continue;
            }

            // The department filter compares the doctor's hospital department id with Long.equals.
            if(null !=deptId && !doctorDetailInfoEntity.getHospitalDeptId().equals(deptId)){
                continue;
            }
            //查询排班医生的服务项目
            ResultInfo<List<DoctorServiceVo>> doctorServiceResultInfo = doctorServiceInfoClient.getDoctorServiceList(hospitalId, doctorDetailInfoEntity.getDoctorId());

            List<DoctorServiceVo> doctorServiceVoList = JsonUtils.getJsonToList(JSON.toJSONString(doctorServiceResultInfo.getResult()), DoctorServiceVo.class);
            //如果医生服务项目为空，跳过
            if (CollectionUtils.isEmpty(doctorServiceVoList)) {
                // Doctors without services are dropped even if they have schedule rows.
                continue;
            }
            //将医生服务的服务编码取出放进list
            List<String> serviceCodes = new ArrayList<>();
            for (DoctorServiceVo doctorServiceVo : doctorServiceVoList) {
                serviceCodes.add(doctorServiceVo.getServiceInfoCode());
            }
            //判断是否包含挂号服务
            boolean  hasRegistrationService = serviceCodes.contains(REGISTRATION_SERVICE_CODESTR);
            if (!hasRegistrationService) {
                continue;
            }

            ListDoctorScheduleVo listDoctorScheduleVo = new ListDoctorScheduleVo();
            listDoctorScheduleVo.setDoctorId(doctorDetailInfoEntity.getDoctorId());
            listDoctorScheduleVo.setDoctorName(doctorDetailInfoEntity.getDisplayName());

            //查询排班医生提供的服务项（名称）
            String serviceName = "";
            // If several services use code "100", the name of the last one wins; a doctor with a
            // blank name is dropped below.
            for (DoctorServiceVo doctorServiceVo : doctorServiceVoList) {
                if (doctorServiceVo.getServiceInfoCode()!=null&&doctorServiceVo.getServiceInfoCode().equals(REGISTRATION_SERVICE_CODESTR)) {
                    serviceName = doctorServiceVo.getServiceInfoName();
                }

            }
            if (StringUtil.isBlank(serviceName)) {
                continue;
            }
            listDoctorScheduleVo.setServiceName(serviceName);
            //查询更新时间（更新时间取最后一次修改时间）
            Date date = null;
            //医生未排班则跳过
            List<DoctorScheduleEntity> doctorScheduleEntities = doctorScheduleMapper.getList(hospitalId, doctorDetailInfoEntity.getDoctorId(), DoctorScheduleEntity.NOT_DELETED);
            // Doctors with no live rows at this hospital are left out of the list.
            if (CollectionUtils.isEmpty(doctorScheduleEntities)) {
                continue;
            }
            StringBuilder schedule = new StringBuilder();
            //拼接周期，如：周一上午/周四下午/
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntities) {
                // This repeats the per-doctor filter already applied by the mapper query.
                if (doctorDetailInfoEntity.getDoctorId().equals(doctorScheduleEntity.getDoctorId())) {
                    // The first row seeds the date. Any later row with an equal or later
                    // updateTime replaces it, so the result is the newest update time among the
                    // doctor's rows.
                    if (null == date) {
                        date = doctorScheduleEntity.getUpdateTime();
                    }
                    if (date.compareTo(doctorScheduleEntity.getUpdateTime()) <= 0) {
                        date = doctorScheduleEntity.getUpdateTime();
                    }
                    // 星期转换为中文
                    schedule = changeWeek(doctorScheduleEntity.getWeek(),schedule);
                    // A row whose type is neither 1 nor 2 adds only the weekday name before the
                    // slash.
                    if (doctorScheduleEntity.getType().equals(AM)) {
                        schedule.append("上午");
                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        schedule.append("下午");
                    }
                    schedule.append("/");
                }
            }

            //根据weekType进行周期的筛选
            if (StringUtil.isNotEmpty(weekType) && !schedule.toString().contains(weekType)) {
                // weekType is matched as a substring of the built text, so "周四" matches a doctor
                // whose schedule contains Thursday in either half-day.
                continue;
            }
            listDoctorScheduleVo.setSchedule(schedule.toString());
            // The update time is stored as fixed-width text, which lets pageList sort newest first
            // with plain string comparison.
            listDoctorScheduleVo.setUpdateTime(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss"));
            StringBuilder deptName = new StringBuilder();
            // The department label is the standard first-level department name and the hospital
            // department name joined by a slash.
            deptName.append(doctorDetailInfoEntity.getStdFristDeptName());
            deptName.append("/");
            deptName.append(doctorDetailInfoEntity.getHospitalDeptName());
            listDoctorScheduleVo.setDeptment(deptName.toString());
            listDoctorScheduleVo.setDeptId(doctorDetailInfoEntity.getHospitalDeptId());
            listDoctorScheduleVos.add(listDoctorScheduleVo);
        }
        //分页处理
        return pageList(listDoctorScheduleVos, pageSize, pageNum);
    }


    @Override
    public List<WeekEditDoctorScheduleVo> getDetailDoctorScheduleByHosIdAndDocId(Long doctorId, Long hospitalId) {
        List<DoctorScheduleEntity> doctorScheduleEntityList = doctorScheduleMapper.getList(hospitalId, doctorId, DoctorScheduleEntity.NOT_DELETED);
        if (doctorScheduleEntityList == null || doctorScheduleEntityList.isEmpty()){
            // No rows gives null rather than an empty list, so callers must check for null.
            return null;
        }

        List<WeekEditDoctorScheduleVo> weekEditDoctorScheduleVoList = new ArrayList<>();
        // Seven entries are built, Monday to Sunday. A day with no rows has an empty type list,
        // and every row on a day is included rather than only the last.
        for (int i = 1; i <= 7; i++) {
            WeekEditDoctorScheduleVo weekEditDoctorScheduleVo = new WeekEditDoctorScheduleVo();
            weekEditDoctorScheduleVo.setWeek(i);
            List<TypeEditDoctorScheduleVo> typeEditDoctorScheduleVos = new ArrayList<>();
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntityList) {
                if (doctorScheduleEntity.getWeek().equals(i)) {
                    TypeEditDoctorScheduleVo typeEditDoctorScheduleVo = new TypeEditDoctorScheduleVo();
                    typeEditDoctorScheduleVo.setType(doctorScheduleEntity.getType());
                    EditDoctorScheduleVo editDoctorScheduleVo = new EditDoctorScheduleVo();
                    editDoctorScheduleVo.setNum(doctorScheduleEntity.getNum());
                    // Cost id, name and amount are read back from the hospital service for each
                    // row instead of being copied from the row.
                    ResultInfo<HospitalServiceInfoEntity> resultInfo = hospitalServiceInfoClient.getHospitalServiceInfo(doctorScheduleEntity.getCostId());
                    HospitalServiceInfoEntity hospitalServiceInfoEntity = resultInfo.getResult();
                    editDoctorScheduleVo.setCostId(hospitalServiceInfoEntity.getId());
                    editDoctorScheduleVo.setCostName(hospitalServiceInfoEntity.getServiceTypeName());
                    editDoctorScheduleVo.setAmount(hospitalServiceInfoEntity.getAmount());
                    typeEditDoctorScheduleVo.setEditDoctorScheduleVo(editDoctorScheduleVo);
                    typeEditDoctorScheduleVos.add(typeEditDoctorScheduleVo);
                }
            }
            weekEditDoctorScheduleVo.setTypeEditDoctorScheduleVos(typeEditDoctorScheduleVos);
            weekEditDoctorScheduleVoList.add(weekEditDoctorScheduleVo);
        }

        return weekEditDoctorScheduleVoList;

    }



    /**
     * 编辑医生排班
     * @param addDoctorScheduListVo doctorId：多位医生同时排班
     */
    @Override
    public void editDoctorSchedule(AddDoctorScheduListVo addDoctorScheduListVo) {

        List<DoctorScheduleEntity> doctorScheduleEntityList = new ArrayList<>();
        List<Long> doctorIds = addDoctorScheduListVo.getDoctorId();
        Long deptId = addDoctorScheduListVo.getDeptId();
        Long hospitalId = addDoctorScheduListVo.getHospitalId();
        List<DoctorScheduleRequestVo> doctorScheduleRequestVoList = addDoctorScheduListVo.getDoctorScheduleRequestVoList();
        for (Long doctorId : doctorIds) {

            // All of each doctor's existing rows at this hospital are removed before the new ones are
            // inserted, so the request replaces the schedule rather than merging into it. With an empty
            // request list the doctors end up with no rows here and no message is sent.
            doctorScheduleMapper.deleteByDoctorId(doctorId, hospitalId);

            // These rows are built the same way as in insertList but with no existing-row check,
            // because the doctor's rows were just deleted.
            for (DoctorScheduleRequestVo doctorScheduleRequestVo : doctorScheduleRequestVoList) {
                DoctorScheduleEntity doctorScheduleEntity = getDoctorScheduleEntity(deptId , hospitalId , doctorId , doctorScheduleRequestVo);
                doctorScheduleEntityList.add(doctorScheduleEntity);
            }
        }
        if(!doctorScheduleEntityList.isEmpty()){

            // All requested doctors are notified, not only those whose rows changed, because each
            // of them had their rows replaced.
            doctorScheduleMapper.batchInsert(doctorScheduleEntityList);
			//发送排班信息给新添加的排班信息的医生
			sendMsgWhenSchedule(doctorIds);
        }
    }

    /**
     * 查询医生一周的排班数据
     * @param hospitalId
     * @param doctorId
     * @param nowDateStr   查询日期，返回该日期所在周（周一至周日）的数据
     * @return 返回查询用户某一周的排班，并返回查询后号源数和排班数
     */
    @Override
    public List<DoctorScheduleManagerVo> countDoctorScheduleAndRegistration(Long hospitalId, Long doctorId, String nowDateStr) {

        Date nowDate = DateUtils.convertStringToDate(DATE_TEMPLE, nowDateStr);
        // The week runs from Monday to Sunday around the given date; for a Wednesday (week 3),
        // startDate is 2 days earlier and endDate 4 days later.
        int week = getWeekOfDate(nowDate);
        Date startDate = getDateAfter(nowDate, 1 - week);
        Date endDate = getDateAfter(nowDate, 7 - week);
        //获取有效订单
        Map<String,RegistrationOrderDto> map = registrationOrderService.selectValidDoctorRegistrationOrderByDoctorIdAndDate(doctorId, hospitalId, startDate, endDate);
        // Valid-order summaries are copied by property name; their week field picks the matching
        // day below.
        List<DoctorScheduleVo> doctorScheduleVos = new ArrayList<>();
        map.values().forEach(registrationOrderDto -> {
            DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
            BeanUtils.copyProperties(registrationOrderDto, doctorScheduleVo);
            doctorScheduleVos.add(doctorScheduleVo);
        });


        //查询医生排班
        List<DoctorScheduleEntity> doctorScheduleEntities = doctorScheduleMapper.getList(hospitalId, doctorId, DoctorScheduleEntity.NOT_DELETED);
        List<DoctorScheduleManagerVo> doctorScheduleManagerVos = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {

            //排班管理
            DoctorScheduleManagerVo doctorScheduleManagerVo = new DoctorScheduleManagerVo();
            doctorScheduleManagerVo.setWeek(i);
            // Day i's date is nowDate shifted by i - week, so i = 1 lands on that week's Monday.
            doctorScheduleManagerVo.setDate(DateUtils.dateToString(getDateAfter(nowDate, (i - week)), "yyyy-MM-dd"));

            int num = 0;
            //记录这一天的有效挂号数（上下午）
            int validRegistration = 0;
            for (DoctorScheduleVo doctorScheduleVo : doctorScheduleVos) {
                if (doctorScheduleVo.getWeek().equals(i)) {

                    // Morning and afternoon valid orders are added; if two summaries share a
                    // weekday, the later one wins.
                    validRegistration = doctorScheduleVo.getAmNum() + doctorScheduleVo.getPmNum();
                }
            }
            //记录这一天上午下午的排班号源数
            int amNum = 0;
            int pmNum = 0;
            doctorScheduleManagerVo.setValidRegistration(validRegistration);
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntities) {
                if (doctorScheduleEntity.getWeek().equals(i)) {
                    if (doctorScheduleEntity.getType().equals(AM)) {
                        amNum = doctorScheduleEntity.getNum();
                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        pmNum = doctorScheduleEntity.getNum();
                    }
                }
            }
            // Scheduled capacity for the day, for example 10 in the morning plus 8 in the
            // afternoon gives 18.
            num = amNum + pmNum;
            doctorScheduleManagerVo.setNum(num);
            doctorScheduleManagerVos.add(doctorScheduleManagerVo);

        }
        return doctorScheduleManagerVos;
    }

    /**
     * 根据医生Id检索医生在本周的排班情况
     * @param doctorId 医生ID
     */
    @Override
    public List<DoctorScheduleVo> retrieveCurrentWeekDoctorScheduleByDoctorId(Long doctorId) {

        // No hospital id is passed, so rows for this doctor are read from every hospital.
        List<DoctorScheduleEntity> doctorScheduleEntityList = doctorScheduleMapper.selectDoctorScheduleByDoctorIdAndStatus(doctorId, DoctorScheduleEntity.NOT_DELETED);

        List<DoctorScheduleVo> doctorScheduleVoList = doctorScheduleEntityList.stream().map(doctorScheduleEntity -> {
            DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
            doctorScheduleVo.setDoctorId(doctorScheduleEntity.getDoctorId());
            doctorScheduleVo.setId(doctorScheduleEntity.getId());
            doctorScheduleVo.setScheduleTimeType(doctorScheduleEntity.getType());
            // Every entry is labelled with the registration service code 100.
            doctorScheduleVo.setServiceCode(REGISTRATION_SERVICE_CODE);
            doctorScheduleVo.setCreateTime(doctorScheduleEntity.getCreateTime());

            // DayOfWeek.of needs a value from 1 to 7 and throws DateTimeException otherwise; 1 is
            // Monday.
            DayOfWeek dayOfWeek = DayOfWeek.of(doctorScheduleEntity.getWeek());
            LocalDate today = LocalDate.now();
            // LocalDate.with(DayOfWeek) stays inside the current Monday-to-Sunday week. On a
            // Wednesday, week 1 gives the Monday two days earlier and week 7 the coming Sunday.
            LocalDate weekDate = today.with(dayOfWeek);
            // LocalDate.toString gives the ISO yyyy-MM-dd form.
            doctorScheduleVo.setScheduleDate(String.valueOf(weekDate));
            return doctorScheduleVo;
        }).collect(Collectors.toList());

        return doctorScheduleVoList;
    }


    /**
     * 查看医生一周的排班情况
     * @param doctorId
     * @return
     */
    @Override
    public List<DoctorScheduleVo> getDoctorWeekSchedule(Long hospitalId,Long doctorId) {
        //获取排班医生
        List<DoctorScheduleEntity> doctorScheduleEntities = doctorScheduleMapper.getList(hospitalId,doctorId, DoctorScheduleEntity.NOT_DELETED);
        //获取排班信息
        List<DoctorScheduleVo> doctorScheduleVos = new ArrayList<>();
        // Seven days starting today, not Monday. Started on a Friday, the weekdays run 5, 6, 7, 1,
        // 2, 3, 4.
        for (int i = 0; i < 7; i++) {
            Date nowDate = new Date();
            Date registrationDate = getDateAfter(nowDate,i);
            int week = getWeekOfDate(registrationDate);
            String registrationDateStr = DateUtils.dateToString(registrationDate, "yyyy-MM-dd");
            DoctorScheduleVo doctorScheduleVo = new DoctorScheduleVo();
            doctorScheduleVo.setWeek(week);
            int amNum = 0;
            int pmNum = 0;
            // Scheduled slot counts are shown with no orders subtracted; if rows repeat for a
            // half-day, the last one wins.
            for (DoctorScheduleEntity doctorScheduleEntity : doctorScheduleEntities) {
                if (doctorScheduleEntity.getWeek().equals(week)) {

                    if (doctorScheduleEntity.getType().equals(AM)) {
                        amNum = doctorScheduleEntity.getNum();
                    }
                    if (doctorScheduleEntity.getType().equals(PM)) {
                        pmNum = doctorScheduleEntity.getNum();
                    }
                }
            }
            doctorScheduleVo.setAmNum(amNum);
            doctorScheduleVo.setPmNum(pmNum);
            doctorScheduleVo.setRegistrationDate(registrationDateStr);
            doctorScheduleVos.add(doctorScheduleVo);
        }
        return doctorScheduleVos;
    }

    private DoctorScheduleEntity getDoctorScheduleEntity(Long deptId, Long hospitalId, Long doctorId, DoctorScheduleRequestVo doctorScheduleRequestVo) {

        DoctorScheduleEntity doctorScheduleEntity = new DoctorScheduleEntity();
        doctorScheduleEntity.setStatus(DoctorScheduleEntity.NOT_DELETED);
        doctorScheduleEntity.setDoctorId(doctorId);
        doctorScheduleEntity.setHospitalId(hospitalId);
        doctorScheduleEntity.setDeptId(deptId);
        // The copy runs after the setters, so same-named properties on the request override them,
        // exactly as in insertList.
        BeanUtils.copyProperties(doctorScheduleRequestVo, doctorScheduleEntity);
        return doctorScheduleEntity;

    }

   //-----------------------排班管理常用工具类---------------------------------------------------------------------------------------------------------
    /**
     * 根据日期，获取之后的日期
     *
     * @param d      排班日期
     * @param number 相差天数
     * @return
     */
    public Date getDateAfter(Date d, int number) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // A lenient Calendar rolls overflow into the next or previous month, so day 30 plus 5 in a
        // 31-day month gives the 4th of the next month. The time of day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + number);
        return now.getTime();
    }

    /**
     * 获取星期几
     *
     * @param date
     * @return
     */
    public Integer getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //calendar的week属性的使用，默认从周日开始（完整的文档是：第一个星期中的某天，默认是星期日）
        Integer week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Calendar gives Sunday as 1, which becomes 0 after the subtraction and is mapped to 7, so
        // Monday is 1 and Sunday 7, matching DayOfWeek.getValue.
        if (week == 0) {
            week = 7;
        }
        return week;
    }


    /**
     * 根据排班号源数和预约数，计算上下午剩余号源
     * 当天已过去的时段，剩余号源记为0
     *
     * @param date     排班日期
     * @param amNum    上午号源
     * @param pmNum    下午号源
     * @param amOrder  上午预约号数
     * @param pmOrder  下午预约号数
     * @return 返回上下午剩余号源
     */
    public Map<String, Integer> num(Date date, int amNum, int pmNum, int amOrder, int pmOrder) {
        int amResidueNum = 0;
        int pmResidueNum = 0;
        Date nowDate = new Date();
        String nowDateStr = DateUtils.dateToString(nowDate, DATE_TEMPLE);
        String dateStr = DateUtils.dateToString(date, DATE_TEMPLE);
        // The dates are compared as formatted yyyy-MM-dd strings in the default time zone, so any
        // time on the same calendar day counts as today.
        Boolean isToday = nowDateStr.equals(dateStr);
        //排班日期是否为今天
        if (isToday) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowDate);
            // Uses the 24-hour HOUR_OF_DAY. From 18:00 onward neither branch runs and both
            // remainders stay 0.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            //上午已过，剩余下午号源
            if (hour >= 12 && hour < 18) {
                // Between 12:00 and 17:59 the morning remainder stays 0; for example, 8 afternoon
                // slots with 3 orders leave 5.
                pmResidueNum = pmNum - pmOrder;
            }
            //上午未过，剩余上午下午号源
            if (hour < 12) {
                amResidueNum = amNum - amOrder;
                pmResidueNum = pmNum - pmOrder;
            }
        }
        //不是今天
        if (!isToday) {
            // Any date other than today, earlier or later, gets slots minus orders for both
            // half-days; the result can be negative, for example 5 - 7 = -2.
            amResidueNum = amNum - amOrder;
            pmResidueNum = pmNum - pmOrder;
        }

        Map<String, Integer> map = new HashMap<>();
        // Callers read these two exact keys; a mistyped key would return null and fail on
        // unboxing.
        map.put("amResidueNum", amResidueNum);
        map.put("pmResidueNum", pmResidueNum);

        return map;
    }

    /**
     * 获取医生服务列表
     *
     * @param doctorServiceVoList  医生服务列表
     * @return
     */
    public List<DoctorServiceInfoVo> getDoctorService(List<DoctorServiceVo> doctorServiceVoList) {
        List<DoctorServiceInfoVo> doctorServiceInfoVoList = new ArrayList<>();
        // The five service fields are copied in the original order, one output entry per input
        // service.
        for (DoctorServiceVo doctorServiceVo : doctorServiceVoList) {
            DoctorServiceInfoVo doctorServiceInfoVo = new DoctorServiceInfoVo();
            doctorServiceInfoVo.setServiceInfoId(doctorServiceVo.getServiceInfoId());
            doctorServiceInfoVo.setServiceInfoCode(doctorServiceVo.getServiceInfoCode());
            doctorServiceInfoVo.setServiceInfoType(doctorServiceVo.getServiceInfoType());
            doctorServiceInfoVo.setServiceInfoName(doctorServiceVo.getServiceInfoName());
            doctorServiceInfoVo.setAmount(doctorServiceVo.getAmount());
            doctorServiceInfoVoList.add(doctorServiceInfoVo);
        }
        return doctorServiceInfoVoList;
    }


    /**
     * 将星期数字转换为中文追加到周期字符串
     * @param week  星期类型
     * @param schedule  周期字符串
     * @return
     */
    public StringBuilder changeWeek( Integer week,StringBuilder schedule) {
        // week is unboxed, so null throws NullPointerException. A value outside 1 to 7 appends
        // nothing, leaving just the half-day and slash.
        switch (week) {
            case 1:
                schedule.append("周一");
                break;
            case 2:
                schedule.append("周二");
                break;
            case 3:
                schedule.append("周三");
                break;
            case 4:
                schedule.append("周四");
                break;
            case 5:
                schedule.append("周五");
                break;
            case 6:
                schedule.append("周六");
                break;
            case 7:
                schedule.append("周日");
                break;
            default:
        }
        // The same builder that was passed in is returned after the append, so assigning it back
        // at the caller changes nothing.
        return schedule;
    }

    /**
     * 分页处理
     *
     * @param listDoctorScheduleVos 被分页处理查询结果
     * @param pageSize
     * @param pageNum
     * @return
     */
    public PageResult<List<ListDoctorScheduleVo>> pageList(List<ListDoctorScheduleVo> listDoctorScheduleVos, Integer pageSize, Integer pageNum) {
        // Sorts the caller's list in place, newest update time first, by comparing the formatted
        // strings.
        Collections.sort(listDoctorScheduleVos, new Comparator<ListDoctorScheduleVo>() {
            @Override
            public int compare(ListDoctorScheduleVo o1, ListDoctorScheduleVo o2) {

                return o2.getUpdateTime().compareTo(o1.getUpdateTime());
            }
        });
        PageResult pageResult = new PageResult();
        pageResult.setPageSize(pageSize);
        pageResult.setPageNum(pageNum);
        // pageNum is 1-based: page 2 with size 10 skips 10 and returns items 11 to 20. pageNum 0
        // makes the skip negative, which Stream.skip rejects with IllegalArgumentException.
        List<ListDoctorScheduleVo> listDoctorScheduleVoList = listDoctorScheduleVos.stream().skip((pageNum - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
        // The total is the size of the whole filtered list, not of the returned page.
        pageResult.setTotal(listDoctorScheduleVos.size());
        pageResult.setPageData(listDoctorScheduleVoList);
        return pageResult;

    }

    /**
     * Loads the doctors' register records and sends each record an app push and a web push. It
     * then makes one bulk message call with all their phone numbers joined.
     */
    public void sendMsgWhenSchedule( List<Long> doctorIds){
	    //根据医生id批量获取手机号

		ResultInfo<List<DoctorRegisterInfoEntity>>  resultInfo =doctorRegisterInfoClient.getRegisterListByIds(doctorIds);
		List<DoctorRegisterInfoEntity> doctorRegisterInfoEntities = resultInfo.getResult();
		List<String> phoneNumbers = new ArrayList<>();
		// The loop covers the records the register service returns, which may be fewer than the
		// ids requested.
		for(DoctorRegisterInfoEntity registerInfoEntity:doctorRegisterInfoEntities){
			phoneNumbers.add(	registerInfoEntity.getMobileNumber());
			//发送系统消息
			SystemPushInfoEntity systemPushInfoEntity = new SystemPushInfoEntity();
			// A new entity is built for each record, so each push carries that doctor's own user
			// id.
			systemPushInfoEntity.setContent("您的排班信息已更新，点击排班管 查看详情。");
			systemPushInfoEntity.setPushCode(309);
			systemPushInfoEntity.setBusinessType(PushTypeEnum.SCHEDULE_UPDATE.getValue());
			systemPushInfoEntity.setUserType(3); //对应客户类型
			systemPushInfoEntity.setUserId(registerInfoEntity.getId());
			//推送APP
			appPushClient.pushMessageToSomeone(systemPushInfoEntity);
			//web推送
			webPushClient.business(registerInfoEntity.getUuid(),systemPushInfoEntity);
		}
		// List.toString gives "[a, b]", and stripping the brackets leaves the numbers separated by
		// a comma and a space, all sent in a single call.
		sendCommonMsgClient.doctorScheduleUpdateMsg(StringUtils.strip(phoneNumbers.toString(),"[]"));
	}
}
