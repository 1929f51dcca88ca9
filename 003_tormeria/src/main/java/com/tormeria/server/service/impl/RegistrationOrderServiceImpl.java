/*
 * Implements the registration (appointment) order service. A booking is first staged as JSON
 * confirmation info in Redis under a generated UUID and can be edited there. saveRegistrationOrder
 * then turns it into a stored order after duplicate and schedule-capacity checks, and sends the
 * new trade number as a delayed RabbitMQ message. Payment, cancellation, refund request and
 * approval, and the scheduled morning and afternoon completion jobs each write the order through
 * RegistrationOrderMapper and mirror it as a PatientOrderEntity to the patient server. Read paths
 * load orders from the mapper and enrich them in batch with patient data (ID card masked to its
 * first and last four characters) and hospital names. Payments and refunds go through
 * WechatPayClient per hospital, and remote failures mostly raise RegistrationOrderException.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.codingapi.tx.annotation.TxTransaction;
import com.tormeria.cache.client.RedisClient;
import com.tormeria.client.WechatPayClient;
import com.tormeria.common.enums.PaymentStateEnum;
import com.tormeria.common.model.RegistrationOrderEntity;
import com.tormeria.common.model.WechatRefundRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.RegistrationOrderVo;
import com.tormeria.common.vo.SearchOrderParamVo;
import com.tormeria.doctor.client.DoctorDetailInfoClient;
import com.tormeria.doctor.common.DoctorDetailInfoEntity;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.framework.utils.DateUtils;
import com.tormeria.framework.utils.JsonUtils;
import com.tormeria.framework.utils.MoneyUtils;
import com.tormeria.framework.utils.UuidUtils;
import com.tormeria.hospital.client.HospitalInfoClient;
import com.tormeria.hospital.client.HospitalValidServiceClient;
import com.tormeria.hospital.client.StandardFirstDepartmentClient;
import com.tormeria.hospital.common.model.HospitalInfoEntity;
import com.tormeria.hospital.common.model.HospitalValidServiceEntity;
import com.tormeria.hospital.common.model.StandardFirstDepartmentEntity;
import com.tormeria.patient.client.PatientInfoClient;
import com.tormeria.patient.client.PatientOrderClient;
import com.tormeria.patient.client.PatientUserClient;
import com.tormeria.patient.common.dto.PatientInfoDTO;
import com.tormeria.patient.common.model.BaseEntity;
import com.tormeria.patient.common.model.PatientInfoEntity;
import com.tormeria.patient.common.model.PatientOrderEntity;
import com.tormeria.server.common.RegistrationOrderStateConstant;
import com.tormeria.server.dao.RegistrationOrderMapper;
import com.tormeria.server.dto.CountOrderDto;
import com.tormeria.server.dto.RegistrationOrderDto;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.service.DoctorScheduleService;
import com.tormeria.server.service.RegistrationOrderService;
import com.tormeria.server.thread.PushRegistrationMessageThread;
import com.tormeria.server.utils.RabbitMqUtils;
import com.tormeria.server.utils.RandomUtils;
import com.tormeria.server.vo.CountOrderVo;
import com.tormeria.server.vo.DoctorVisitingVo;
import com.tormeria.server.vo.RegistrationOrderExcelVo;
import com.tormeria.server.vo.RegistrationOrderLineChartVo;
import com.tormeria.user.client.UserWeixinRelativeClient;
import com.tormeria.user.common.model.UserWeixinRelativeEntity;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose fields are only injected clients and constants. It keeps no per-request
 * data in fields; staged bookings live in Redis and orders in the database and remote services.
 */
@Service
public class RegistrationOrderServiceImpl implements RegistrationOrderService {
    private static final Logger log = LoggerFactory.getLogger(RegistrationOrderServiceImpl.class);
    /**
     * Expiry argument passed with each write of confirmation info in createRegistrationConfirmInfo
     * and updateConfirmInfoPatientInfoByUuid, so each of those writes restarts the confirmation's
     * lifetime.
     */
    public static final int ORDER_CONFIRM_INFO_EXPIRE_TIME = 7200;
    /**
     * Hospital payState value that means payment is required; getOrderState compares against it to
     * choose to-be-paid or appointment-completed as the initial order state.
     */
    public static final Integer NEED_PAY_STATE = 1;
    /**
     * Key prefix for staged confirmation info. The full key is this prefix followed by the UUID
     * returned from createRegistrationConfirmInfo, and every read, write and delete here builds
     * the key the same way.
     */
    public static final String REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX = "REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX_";
    /**
     * Service id sent to the hospital server when getOrderState asks for the hospital's pay
     * setting.
     */
    public static final String SYS_SERVICE_ID = "100";
    /**
     * Tag for registration orders: appended as text to trade and refund numbers so they end in
     * "100", stored as serviceCode on patient orders and views, and sent as the payment attach
     * value.
     */
    public static final Integer REGISTRATION_SERVICE_CODE = 100;
    /**
     * Hour from which selectRegistrationOrderByDoctorIdAndState counts the next day's orders
     * instead of today's.
     */
    public static final int PM_SIX = 18;
    /**
     * Trade type set on each unified payment request built in registrationUnifiedOrder.
     */
    public static final String JSAPI = "JSAPI";
    /**
     * Registration time type values. Wherever the code branches on AM, any other value, not just
     * PM, takes the afternoon path.
     */
    public static final int AM = 1;
    public static final int PM = 2;
    /**
     * Pattern used when registration date strings are parsed to Date.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Refund cutoff hours used by isValidRegistrationOrder: on the visit day a morning order stops
     * being refundable at 12:00 and an afternoon one at 18:00.
     */
    public static final int TWELVE = 12;
    public static final int EIGHTEEN = 18;
    public static final String AM_TIME = " 09:00~12:00";
    private static final String PM_TIME = " 13:00~18:00";
    public static final int ORDER_TIME_OUT_TIME = 1000 * 60 * 15;
    public static final int NUMBER_ZERO = 0;
    public static final int NUMBER_FOUR = 4;
    public static final int DOCTOR_TYPE = 3;
    public static final int NUMBER_ONE = 1;
    /**
     * Message thrown when staged confirmation info parses to null, for example when nothing is
     * stored under the key.
     */
    public static final String CONFIRM_INFO_EXPIRED = "\u786e\u8ba4\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u9884\u7ea6";

    @Autowired
    private RegistrationOrderMapper registrationOrderMapper;
    /**
     * Stores staged confirmation info and is read for the super-manager hospital permission
     * string.
     */
    @Autowired
    private RedisClient redisClient;
    /**
     * Supplies the hospital's pay setting that decides a new order's initial state.
     */
    @Autowired
    HospitalValidServiceClient hospitalValidServiceClient;
    @Autowired
    private PatientInfoClient patientInfoClient;
    /**
     * Supplies the weekly doctor capacity checked before an order is inserted.
     */
    @Autowired
    private DoctorScheduleService doctorScheduleService;
    @Autowired
    private WechatPayClient wechatPayClient;
    @Autowired
    private DoctorDetailInfoClient doctorDetailInfoClient;
    @Autowired
    private UserWeixinRelativeClient userWeixinRelativeClient;
    @Autowired
    private StandardFirstDepartmentClient standardFirstDepartmentClient;
    /**
     * Receives a mirrored patient order record after order writes here, one record per change or a
     * batch in the scheduled completion jobs.
     */
    @Autowired
    private PatientOrderClient patientOrderClient;
    @Autowired
    private HospitalInfoClient hospitalInfoClient;
    @Autowired
    private PatientUserClient patientUserClient;
    /**
     * Handed to RabbitMqUtils to send the new trade number as a delayed message once an order is
     * saved.
     */
    @Autowired
    private RabbitTemplate rabbitTemplate;
    /**
     * Source of PushRegistrationMessageThread beans; one is fetched from the context for each
     * cancellation or refund request instead of being injected.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Stages a new booking. It fills patient fields from the user's default patient at the
     * hospital, or else from the last bound one, generates a UUID, and stores the VO as JSON in
     * Redis under the prefixed UUID. That UUID is the handle later passed to
     * updateConfirmInfoPatientInfoByUuid, getRegistrationConfirmInfoByConfirmInfoUuid and
     * saveRegistrationOrder. When no patient is found, the caller's own patient fields stay as
     * given.
     */
    @Override
    public String createRegistrationConfirmInfo(RegistrationOrderVo registrationOrderVO) throws RegistrationOrderException {
        PatientInfoEntity patientInfoEntity = getPatientInfoByUserIdAndHospitalId(registrationOrderVO.getUserId(), registrationOrderVO.getHospitalId());
        if (patientInfoEntity != null) {
            String idCard = patientInfoEntity.getIdCard();
            if (idCard == null) {
                // A missing ID card is stored as an empty string and is not masked at this step;
                // getRegistrationConfirmInfoByConfirmInfoUuid treats that empty value as the
                // signal to load and mask the card later.
                idCard = "";
            }
            registrationOrderVO.setIdCard(idCard);
            registrationOrderVO.setPatientName(patientInfoEntity.getName());
            registrationOrderVO.setPatientId(patientInfoEntity.getId());
            registrationOrderVO.setMobileNumber(patientInfoEntity.getMobileNumber());
            registrationOrderVO.setRelationship(patientInfoEntity.getRelationship());
        }
        // The UUID is also kept as the VO's viewId, so saving copies it into the order entity and
        // then into the patient order record.
        String viewId = UuidUtils.generateUUID();
        registrationOrderVO.setViewId(viewId);
        String registrationOrderVOJson = JSON.toJSONString(registrationOrderVO);
        ResultInfo<Integer> resultInfo = redisClient.set(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + viewId, registrationOrderVOJson, ORDER_CONFIRM_INFO_EXPIRE_TIME);
        // Only the FAILURE code counts as an error; any other code is taken as a successful write.
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4fdd\u5b58\u60a3\u8005\u8ba2\u5355\u786e\u8ba4\u4fe1\u606f\u81f3redis\u5931\u8d25\uff0c" + resultInfo.toString());
            throw new RegistrationOrderException(resultInfo.getMsg());
        }
        return viewId;
    }

    /**
     * Replaces the patient on staged confirmation info. The patient is fetched first, so a failing
     * patient lookup throws before Redis is read. The staged JSON is then loaded, its patient
     * fields are overwritten, and it is written back with a fresh expiry, which also extends the
     * confirmation's lifetime.
     */
    @Override
    public RegistrationOrderVo updateConfirmInfoPatientInfoByUuid(String uuid, final Long patientId) throws RegistrationOrderException {
        ResultInfo patientInfoResultInfo = patientInfoClient.getPatientInfoById(patientId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch patient info failed from patient server." + patientInfoResultInfo.toString());
            throw new RegistrationOrderException(patientInfoResultInfo.getMsg());
        }
        // The remote result is untyped and is converted to PatientInfoEntity through JSON.
        PatientInfoEntity patientInfoEntity = JsonUtils.getJsonObjectToBean(patientInfoResultInfo.getResult(), PatientInfoEntity.class);

        ResultInfo<String> confirmInfoResultInfo = redisClient.get(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + uuid);
        if (confirmInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4eceredis\u4e2d\u67e5\u8be2\u60a3\u8005\u8ba2\u5355\u786e\u8ba4\u4fe1\u606f\u5931\u8d25\uff0c" + confirmInfoResultInfo.toString());
            throw new RegistrationOrderException(confirmInfoResultInfo.getMsg());
        }
        RegistrationOrderVo registrationOrderVO = JSON.parseObject(confirmInfoResultInfo.getResult(), RegistrationOrderVo.class);
        if (registrationOrderVO == null) {
            throw new RegistrationOrderException(CONFIRM_INFO_EXPIRED);
        }

        String idCard = patientInfoEntity.getIdCard();
        if (idCard == null) {
            idCard = "";
        } else {
            // Keeps the first and last four characters with a fixed eight asterisks between them,
            // whatever the length: "ABCD1234567890WXYZ" becomes "ABCD********WXYZ". A card shorter
            // than four characters makes substring throw.
            idCard = idCard.substring(0, 4) + "********" + idCard.substring(idCard.length() - 4);
        }
        registrationOrderVO.setIdCard(idCard);
        registrationOrderVO.setPatientName(patientInfoEntity.getName());
        // The patientId argument is stored, not the id on the fetched entity.
        registrationOrderVO.setPatientId(patientId);
        registrationOrderVO.setMobileNumber(patientInfoEntity.getMobileNumber());
        registrationOrderVO.setRelationship(patientInfoEntity.getRelationship());
        String registrationOrderVOJson = JSON.toJSONString(registrationOrderVO);
        ResultInfo<Integer> resultInfo = redisClient.set(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + uuid, registrationOrderVOJson, ORDER_CONFIRM_INFO_EXPIRE_TIME);
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4fdd\u5b58\u60a3\u8005\u8ba2\u5355\u786e\u8ba4\u4fe1\u606f\u81f3redis\u5931\u8d25\uff0c" + resultInfo.toString());
            throw new RegistrationOrderException(resultInfo.getMsg());
        }
        return registrationOrderVO;
    }

    /**
     * Returns the valid-status orders of one patient at one hospital, enriched with patient data
     * and hospital names by the list converter.
     */
    @Override
    public List<RegistrationOrderVo> getRegistrationOrderByHospitalIdAndPatientId(Long patientId, Long hospitalId) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.getRegistrationOrderByHospitalIddAndPatientId(patientId, hospitalId, RegistrationOrderEntity.VALID_STATUS);
        // A null or empty mapper result gives a new empty list, never null.
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return new ArrayList<>();
        }
        return convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
    }

    /**
     * Returns an empty VO rather than null for an unknown id, so callers must check fields such as
     * id. Otherwise it loads the patient separately and builds the view, with hospital name,
     * through createRegistrationOrderVo.
     */
    @Override
    public RegistrationOrderVo getRegistrationOrderById(Long id) throws RegistrationOrderException {
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.getRegistrationOrderById(id);
        if (registrationOrderEntity == null) {
            return new RegistrationOrderVo();
        }
        PatientInfoEntity patientInfoEntity = getPatientInfo(registrationOrderEntity.getPatientId());
        return createRegistrationOrderVo(patientInfoEntity, registrationOrderEntity);
    }

    /**
     * Pages orders for the admin search. The permission string read from Redis is written into the
     * search parameters before querying, so both the page and the count see it. The offset is
     * (pageNum - 1) * pageSize, so page 3 of size 10 starts at row 20. Both values are unboxed and
     * must be non-null, and pageNum must be at least 1.
     */
    @Override
    public PageResult<List<RegistrationOrderVo>> getRegistrationOrderPageBySearchParam(SearchOrderParamVo searchOrderParamVo, Integer pageNum, Integer pageSize) throws RegistrationOrderException {
        PageResult<List<RegistrationOrderVo>> pageResult = new PageResult<>();
        String hospitalIds = getSuperManagerHospitalPermission(searchOrderParamVo);
        searchOrderParamVo.setHospitalIds(hospitalIds);
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.getRegistrationOrderPageBySearchParam(searchOrderParamVo, (pageNum - 1) * pageSize, pageSize, null);
        // An empty page returns a PageResult with neither total nor data set, and the count query
        // is skipped.
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return pageResult;
        }
        List<RegistrationOrderVo> registrationOrderVoList = convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
        // The count runs with the same parameters, including the permission string, so the total
        // matches the filter of the page.
        Integer totalPage = registrationOrderMapper.getRegistrationOrderCountBySearchParam(searchOrderParamVo, null);
        pageResult.setTotal(totalPage);
        pageResult.setPageData(registrationOrderVoList);
        return pageResult;
    }

    /**
     * Reads the permission string for the searching user's view id from Redis; a FAILURE code
     * throws a fixed message.
     */
    private String getSuperManagerHospitalPermission(SearchOrderParamVo searchOrderParamVo) throws RegistrationOrderException {
        ResultInfo<String> resultInfo = redisClient.get("auth_web_super_user_hospital_permission_" + searchOrderParamVo.getUserViewId());
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            throw new RegistrationOrderException("\u7f51\u7edc\u8d85\u65f6, \u8bf7\u91cd\u8bd5");
        }
        String result = resultInfo.getResult();
        // An absent or empty value becomes the string "-100", and a stored "-1" becomes an empty
        // string. Any other value is returned as stored and goes to the mapper as hospitalIds.
        if (result == null || result.isEmpty()) {
            result = String.valueOf(-100);
        }
        if (String.valueOf(-1).equalsIgnoreCase(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Counts today's valid-state orders for the hospital and time type; today is the JVM
     * default-zone date.
     */
    @Override
    public Integer getCurrentDateNewRegistrationOrderByHospitalId(Long hospitalId, Integer registrationTimeType) {
        LocalDate date = LocalDate.now();
        return registrationOrderMapper.selectRegistrationOrderCountByHospitalIdAndDateAndState(hospitalId, date, RegistrationOrderStateConstant.VALID_ORDER_STATE, registrationTimeType);
    }

    /**
     * Returns per-doctor visit counts for valid-state orders in a date range, keeping only doctors
     * that the doctor server returns details for.
     */
    @Override
    public List<DoctorVisitingVo> getEachDoctorVisitingCount(Long hospitalId, String startDateStr, String endDateStr) {
        List<DoctorVisitingVo> doctorVisitingVoList = registrationOrderMapper.getEachDoctorVisitingCount(RegistrationOrderStateConstant.VALID_ORDER_STATE, hospitalId, startDateStr, endDateStr);
        log.info("\u67e5\u8be2\u533b\u751f\u5c31\u8bca\u91cf\u65f6\u7684\u533b\u751f\u96c6\u5408: " + doctorVisitingVoList.isEmpty());
        if (doctorVisitingVoList == null || doctorVisitingVoList.isEmpty()) {
            return doctorVisitingVoList;
        }
        // All doctor ids are sent to the doctor server in a single call.
        List<Long> doctorIdList = doctorVisitingVoList.stream().map(DoctorVisitingVo::getDoctorId).collect(Collectors.toList());
        ResultInfo<List<DoctorDetailInfoEntity>> resultInfo = doctorDetailInfoClient.getListByIds(doctorIdList);
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            // A FAILURE code is only logged, and the method then reads whatever result came back.
            log.info("Fetch doctor information failed from doctor server. " + resultInfo.toString());
        }
        List<DoctorDetailInfoEntity> doctorDetailInfoEntityList = resultInfo.getResult();
        // Ids the doctor server returned. Rows whose doctor id is not in this list are dropped
        // below, and the remaining rows keep the mapper's order; the contains check scans the list
        // once per row.
        List<Long> validIdList = doctorDetailInfoEntityList.stream().map(DoctorDetailInfoEntity::getDoctorId).collect(Collectors.toList());

        // keep only doctors still known to the doctor server
        List<DoctorVisitingVo> validDoctorVisitingVoList = doctorVisitingVoList.stream().filter(
                doctorVisitingVo -> {
                    return validIdList.contains(doctorVisitingVo.getDoctorId());
                }).collect(Collectors.toList());
        return validDoctorVisitingVoList;
    }


    /**
     * Fetches patient information for the given ids, keyed by patient id.
     *
     * @param patientIdList patient ids, duplicates allowed
     * @return patient information by patient id
     * @throws RegistrationOrderException if the patient server call fails
     */
    private Map<Long, PatientInfoEntity> getPatientInfoMapByIds(List<Long> patientIdList) throws RegistrationOrderException {
        // Duplicates are removed first so each patient is requested once; the array follows
        // first-occurrence order.
        patientIdList = patientIdList.stream().distinct().collect(Collectors.toList());
        Long[] patientIdArray = patientIdList.toArray(new Long[patientIdList.size()]);
        ResultInfo<List<PatientInfoDTO>> patientInfoResult = patientInfoClient.getPatientInfoList(patientIdArray);
        if (patientInfoResult.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch patient information failed from patient server, " + patientInfoResult.toString());
            // A FAILURE code throws, so callers never get a partial map from a failed call.
            throw new RegistrationOrderException(patientInfoResult.getMsg());
        }
        Map<Long, PatientInfoEntity> patientInfoEntityMap = new HashMap<>();
        List<PatientInfoDTO> patientInfoDTOList = patientInfoResult.getResult();
        // When no patients come back, an empty map is returned; every lookup then gives null and
        // callers leave patient fields unset.
        if (patientInfoDTOList == null || patientInfoDTOList.isEmpty()) {
            log.info("No fetch any patient information");
            return patientInfoEntityMap;
        }
        patientInfoDTOList.forEach(patientInfoDTO -> {
            PatientInfoEntity patientInfoEntity = new PatientInfoEntity();
            // Copies properties with matching names from the DTO. The map is keyed by the copied
            // id, so a later DTO with the same id replaces an earlier one.
            BeanUtils.copyProperties(patientInfoDTO, patientInfoEntity);
            patientInfoEntityMap.put(patientInfoEntity.getId(), patientInfoEntity);
        });
        return patientInfoEntityMap;
    }

    /**
     * Builds the detail view of one order from its entity and an already loaded patient, then adds
     * the hospital name from one hospital call.
     */
    private RegistrationOrderVo createRegistrationOrderVo(PatientInfoEntity patientInfoEntity, RegistrationOrderEntity registrationOrderEntity) throws RegistrationOrderException {
        RegistrationOrderVo registrationOrderVO = new RegistrationOrderVo();
        BeanUtils.copyProperties(registrationOrderEntity, registrationOrderVO);
        String idCard = patientInfoEntity.getIdCard();
        if (idCard == null) {
            idCard = "";
        } else if (idCard.indexOf("*") == -1) {
            idCard = idCard.substring(0, 4) + "********" + idCard.substring(idCard.length() - 4);
        }
        registrationOrderVO.setIdCard(idCard);
        registrationOrderVO.setPatientName(patientInfoEntity.getName());
        registrationOrderVO.setMobileNumber(patientInfoEntity.getMobileNumber());
        registrationOrderVO.setGender(patientInfoEntity.getGender());
        registrationOrderVO.setAge(patientInfoEntity.getAge());

        BigDecimal payMoney = registrationOrderEntity.getPayMoney();
        // The amount is shown through BigDecimal.toString, so 25.00 stays "25.00"; payMoney must
        // be non-null.
        registrationOrderVO.setPayMoneUnitYuan(payMoney.toString());

        ResultInfo<HospitalInfoEntity> hospitalInfoEntityResultInfo = hospitalInfoClient.getHospitalInfo(registrationOrderEntity.getHospitalId());
        // Unlike most remote checks here, success is required: any code other than SUCCEED throws.
        if (hospitalInfoEntityResultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch hospital information failed from hospital server" + hospitalInfoEntityResultInfo.toString());
            throw new RegistrationOrderException(hospitalInfoEntityResultInfo.getMsg());
        }
        registrationOrderVO.setHospitalName(hospitalInfoEntityResultInfo.getResult().getName());
        return registrationOrderVO;
    }

    /**
     * Loads one patient by id, throwing with the server's message on a FAILURE code; the untyped
     * result is converted through JSON.
     */
    private PatientInfoEntity getPatientInfo(Long patientId) throws RegistrationOrderException {
        ResultInfo patientInfoResultInfo = patientInfoClient.getPatientInfoById(patientId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch hospital department information failed from hospital server. " + patientInfoResultInfo.toString());
            throw new RegistrationOrderException(patientInfoResultInfo.getMsg());
        }
        return JsonUtils.getJsonObjectToBean(patientInfoResultInfo.getResult(), PatientInfoEntity.class);
    }

    /**
     * Reads staged confirmation info. When the stored card is empty, as
     * createRegistrationConfirmInfo leaves it for a patient without one, the patient is reloaded
     * by the stored patientId. If a card now exists, the masked card and patient fields are
     * written back to the same key.
     */
    @Override
    public RegistrationOrderVo getRegistrationConfirmInfoByConfirmInfoUuid(String confirmInfoUuid) throws RegistrationOrderException {
        ResultInfo<String> resultInfo = redisClient.get(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + confirmInfoUuid);
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4eceredis\u4e2d\u83b7\u53d6\u60a3\u8005\u6302\u53f7\u786e\u8ba4\u4fe1\u606f\u5931\u8d25\uff0c" + resultInfo.toString());
            throw new RegistrationOrderException(resultInfo.getMsg());
        }
        RegistrationOrderVo registrationOrderVO = JSON.parseObject(resultInfo.getResult(), RegistrationOrderVo.class);
        if (registrationOrderVO == null) {
            throw new RegistrationOrderException(CONFIRM_INFO_EXPIRED);
        }
        if (registrationOrderVO.getIdCard() == null || registrationOrderVO.getIdCard().isEmpty()) {
            PatientInfoEntity patientInfoEntity = getPatientInfo(registrationOrderVO.getPatientId());
            String idCard = patientInfoEntity.getIdCard();
            // Only a non-blank card without asterisks is masked and saved. Otherwise the VO is
            // returned with its empty card and Redis is left unchanged.
            if (StringUtils.isNotBlank(idCard) && idCard.indexOf("*") == -1) {
                idCard = idCard.substring(0, 4) + "********" + idCard.substring(idCard.length() - 4);
                registrationOrderVO.setIdCard(idCard);
                registrationOrderVO.setPatientName(patientInfoEntity.getName());
                registrationOrderVO.setPatientId(patientInfoEntity.getId());
                registrationOrderVO.setMobileNumber(patientInfoEntity.getMobileNumber());
                // This write uses the two-argument set with no expiry value, unlike the other
                // writes of confirmation info in this class.
                redisClient.set(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + confirmInfoUuid, JSON.toJSONString(registrationOrderVO));
            }
        }

        return registrationOrderVO;
    }



    /**
     * Turns staged confirmation info into an order within one transaction; rollbackFor Exception
     * makes the checked RegistrationOrderException roll back the insert too. The steps run in a
     * fixed order: parse the staged JSON, reject duplicates, check capacity, insert, record the
     * patient order remotely, copy stored fields to the returned VO, delete the staged key, and
     * send the trade number as a delayed message.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public RegistrationOrderVo saveRegistrationOrder(String confirmInfoUuid) throws RegistrationOrderException {
        ResultInfo<String> confirmInfoResultInfo = redisClient.get(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + confirmInfoUuid);
        if (confirmInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4eceredis\u4e2d\u83b7\u53d6\u60a3\u8005\u6302\u53f7\u786e\u8ba4\u4fe1\u606f\u5931\u8d25\uff0c" + confirmInfoResultInfo.toString());
            throw new RegistrationOrderException(confirmInfoResultInfo.getMsg());
        }
        RegistrationOrderVo registrationOrderVo = JSON.parseObject(confirmInfoResultInfo.getResult(), RegistrationOrderVo.class);
        if (registrationOrderVo == null) {
            throw new RegistrationOrderException(CONFIRM_INFO_EXPIRED);
        }

        // Both checks run before anything is written, so a rejected booking leaves no order
        // behind.
        validatePatientInfoDuplicateRegistration(registrationOrderVo);
        validateRegistrationNumberSource(registrationOrderVo.getDoctorId(), registrationOrderVo.getRegistrationDate(), registrationOrderVo.getRegistrationTimeType(), registrationOrderVo.getHospitalId());

        RegistrationOrderEntity registrationOrderEntity = convertRegistrationOrderVoToRegistrationOrderEntity(registrationOrderVo);
        // The id copied to the VO below is read from this entity after the insert.
        registrationOrderMapper.insertRegistrationOrder(registrationOrderEntity);

        PatientOrderEntity patientOrderEntity = convertRegistrationOrderEntityToPatientOrderEntity(registrationOrderEntity);
        patientOrderClient.save(patientOrderEntity);

        // State, id and trade number come from the saved entity so the VO reflects what was
        // stored; payment later uses this id.
        registrationOrderVo.setState(registrationOrderEntity.getState());
        registrationOrderVo.setUuid(confirmInfoUuid);
        registrationOrderVo.setId(registrationOrderEntity.getId());
        registrationOrderVo.setOutTradeNo(registrationOrderEntity.getOutTradeNo());

        // The staged key is removed only after the order exists, and a failed delete is only
        // logged. A second save with the same UUID then finds no JSON. If the delete failed, the
        // duplicate check stops it instead, because a new order always starts in one of the two
        // states that check looks for.
        ResultInfo<String> delConfirmInfoResultInfo = redisClient.del(REDIS_REGISTRATION_ORDER_CONFIRM_INFO_PREFIX + confirmInfoUuid);
        if (delConfirmInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u4eceredis\u4e2d\u5220\u9664\u6302\u53f7\u786e\u8ba4\u4fe1\u606f\u5931\u8d25\uff0cconfirmInfoUuid: " + confirmInfoUuid + delConfirmInfoResultInfo.toString());
        }
        // Sent last, after the database and remote writes, so a message goes out only for an order
        // that was inserted.
        RabbitMqUtils.senderDelayedOrderOutTradeNo(rabbitTemplate, registrationOrderEntity.getOutTradeNo());
        return registrationOrderVo;
    }

    /**
     * Projects an order entity onto the patient server's record field by field. It uses service
     * code 100 and takes the registration date and time type as treatment date and time type.
     * Create and update times are set to now, not copied from the order.
     */
    private PatientOrderEntity convertRegistrationOrderEntityToPatientOrderEntity(RegistrationOrderEntity registrationOrderEntity) {
        PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
        patientOrderEntity.setDetailDepId(registrationOrderEntity.getDetailDepId());
        patientOrderEntity.setDoctorId(registrationOrderEntity.getDoctorId());
        patientOrderEntity.setHospitalId(registrationOrderEntity.getHospitalId());
        patientOrderEntity.setOutTradeNo(registrationOrderEntity.getOutTradeNo());
        patientOrderEntity.setPatientId(registrationOrderEntity.getPatientId());
        patientOrderEntity.setPayMoney(registrationOrderEntity.getPayMoney());
        patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
        patientOrderEntity.setState(registrationOrderEntity.getState());
        patientOrderEntity.setStatus(registrationOrderEntity.getStatus());
        patientOrderEntity.setUserId(registrationOrderEntity.getUserId());
        patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
        patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
        patientOrderEntity.setViewId(registrationOrderEntity.getViewId());

        patientOrderEntity.setCreateTime(new Date());
        patientOrderEntity.setUpdateTime(new Date());
        return patientOrderEntity;
    }

    /**
     * Rejects a booking when the same doctor, patient, date, time type and hospital already has a
     * valid-status order that is to be paid or appointment-completed. Orders in other states do
     * not block a new booking. These two are the only initial states getOrderState assigns.
     */
    private void validatePatientInfoDuplicateRegistration(RegistrationOrderVo registrationOrderVo) throws RegistrationOrderException {
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.selectRegistrationOrderByStateAndPatientIdAndDocIdAndHosIdAndRegistrationDateAndTimeType(
                PaymentStateEnum.STATE_PAYMENT_TOPAID.getValue(),
                registrationOrderVo.getDoctorId(),
                registrationOrderVo.getPatientId(),
                registrationOrderVo.getRegistrationDate(),
                registrationOrderVo.getRegistrationTimeType(),
                registrationOrderVo.getHospitalId(),
                RegistrationOrderEntity.VALID_STATUS);
        // The first query covers unpaid orders and the second covers bookings that needed no
        // payment; each throws its own fixed message.
        if (registrationOrderEntity != null) {
            throw new RegistrationOrderException("\u60a8\u5df2\u6709\u5f85\u652f\u4ed8\u7684\u8ba2\u5355, \u4e0d\u80fd\u91cd\u590d\u9884\u7ea6");
        }
        registrationOrderEntity = registrationOrderMapper.selectRegistrationOrderByStateAndPatientIdAndDocIdAndHosIdAndRegistrationDateAndTimeType(
                PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue(),
                registrationOrderVo.getDoctorId(),
                registrationOrderVo.getPatientId(),
                registrationOrderVo.getRegistrationDate(),
                registrationOrderVo.getRegistrationTimeType(),
                registrationOrderVo.getHospitalId(),
                RegistrationOrderEntity.VALID_STATUS);
        if (registrationOrderEntity != null) {
            throw new RegistrationOrderException("\u60a8\u5df2\u6709\u9884\u7ea6\u6210\u529f\u7684\u8ba2\u5355, \u4e0d\u80fd\u91cd\u590d\u9884\u7ea6");
        }
    }

    /**
     * Builds the order entity to persist, assigning a new trade number and the initial state.
     *
     * @param registrationOrderVo confirmed registration info
     * @return order entity
     */
    private RegistrationOrderEntity convertRegistrationOrderVoToRegistrationOrderEntity(RegistrationOrderVo registrationOrderVo) {
        // The trade number is the random value with "100" appended as text, so "X" becomes "X100".
        // It is set on the VO together with state and status so that copyProperties carries all
        // three to the entity, and the caller's VO sees them too.
        String outTradeNo = RandomUtils.createOutTradeNo() + REGISTRATION_SERVICE_CODE;
        registrationOrderVo.setOutTradeNo(outTradeNo);

        // The initial state depends on the hospital's pay setting: to be paid when payment is
        // required, otherwise appointment-completed.
        Integer orderState = getOrderState(registrationOrderVo.getHospitalId());
        registrationOrderVo.setState(orderState);
        registrationOrderVo.setStatus(RegistrationOrderEntity.VALID_STATUS);
        RegistrationOrderEntity registrationOrderEntity = new RegistrationOrderEntity();
        BeanUtils.copyProperties(registrationOrderVo, registrationOrderEntity);
        // The amount is parsed from the VO's yuan string; a null or non-numeric string throws
        // here, before any insert.
        BigDecimal payMoney = new BigDecimal(registrationOrderVo.getPayMoneUnitYuan());
        registrationOrderEntity.setPayMoney(payMoney);
        registrationOrderEntity.setCreateTime(new Date());
        registrationOrderEntity.setUpdateTime(new Date());
        // The status is set on the entity again after the property copy.
        registrationOrderEntity.setStatus(RegistrationOrderEntity.VALID_STATUS);
        return registrationOrderEntity;
    }

    /**
     * Sets a new state by id, then rereads the row so the record sent to the patient server
     * carries the updated state. A cancel state also triggers a cancellation push.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public Integer updateRegistrationOrderStateById(Long id, Integer state) {
        Integer n = registrationOrderMapper.updateRegistrationOrderStateById(id, state, new Date());
        // Reading after the update is what makes the mirrored record show the new state; reading
        // before it would copy the old one.
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.getRegistrationOrderById(id);
        PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
        BeanUtils.copyProperties(registrationOrderEntity, patientOrderEntity);
        patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
        patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
        patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
        patientOrderEntity.setCreateTime(new Date());
        patientOrderEntity.setUpdateTime(new Date());
        patientOrderClient.save(patientOrderEntity);
        // Compared through intValue, so state must be non-null.
        if (PaymentStateEnum.STATE_PAYMENT_CANCEL.getValue().intValue() == state.intValue()) {
            // A bean is fetched from the context for each cancellation and started with the trade
            // number and the cancel push type after the writes above.
            PushRegistrationMessageThread pushRegistrationMessageThread = applicationContext.getBean(PushRegistrationMessageThread.class);
            pushRegistrationMessageThread.setOutTradeNo(registrationOrderEntity.getOutTradeNo());
            pushRegistrationMessageThread.setPushType("cancel_registration_order");
            pushRegistrationMessageThread.start();
        }
        return n;
    }

    /**
     * Records a payment result by trade number (state, pay time and transaction id), rereads the
     * order and mirrors it to the patient server as updateRegistrationOrderStateById does, but
     * with no push message.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public Integer updateStateAndPayTimeAndTransactionIdByOutTradeNo(String outTradeNo, Integer state, Date payTime, String transactionId) {
        Integer n = registrationOrderMapper.updateStateAndPayTimeAndTransactionIdByOutTradeNo(outTradeNo, state, payTime, transactionId);
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.selectRegistrationOrderByOutTradeNo(outTradeNo);
        PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
        BeanUtils.copyProperties(registrationOrderEntity, patientOrderEntity);
        patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
        patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
        patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
        patientOrderEntity.setCreateTime(new Date());
        patientOrderEntity.setUpdateTime(new Date());
        patientOrderClient.save(patientOrderEntity);
        return n;
    }

    /**
     * Lists a user's valid-status orders at a hospital for the patient ids that the patient server
     * returns for this user and patient id.
     */
    @Override
    public List<RegistrationOrderVo> getRegistrationOrderByUserIdAndHosIdSelectivePatientId(Long userId, Long hospitalId, Long patientId) throws RegistrationOrderException {
        ResultInfo<List<Long>> resultInfo = patientUserClient.findListByUserIdAndPatientId(userId, patientId);

        // Success is required here; any other code throws.
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch valid patient id failed from patient server");
            throw new RegistrationOrderException(resultInfo.getMsg());
        }

        String patientIds = null;
        List<Long> patientIdList = resultInfo.getResult();
        if (patientIdList != null && !patientIdList.isEmpty()) {
            // Ids are joined into a comma-separated string for the mapper, so [3, 7] gives "3,7".
            patientIds = patientIdList.stream().map(pid -> pid.toString()).collect(Collectors.joining(","));
        }
        // With no linked patients the method returns an empty list without querying orders.
        if (patientIds == null) {
            return new ArrayList<>();
        }
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderByUserIdAndHosIdAndPatientIds(userId, hospitalId, patientIds, RegistrationOrderEntity.VALID_STATUS);
        return convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
    }

    /**
     * Enriches orders in batch: one patient call for all patient ids and one hospital call for the
     * distinct hospital ids, then one view per order in input order.
     */
    private List<RegistrationOrderVo> convertRegistrationOrderEntityListToRegistrationOrderVoList(List<RegistrationOrderEntity> registrationOrderEntityList) throws RegistrationOrderException {
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return new ArrayList<>();
        }
        List<Long> patientIdList = registrationOrderEntityList.stream().map(RegistrationOrderEntity::getPatientId).collect(Collectors.toList());
        Map<Long, PatientInfoEntity> patientInfoEntityMap = getPatientInfoMapByIds(patientIdList);
        if (patientInfoEntityMap == null) {
            log.info("\u67e5\u8be2\u7684\u60a3\u8005\u4fe1\u606f\u4e3anull. " + patientInfoEntityMap);
            return new ArrayList<>();
        }
        // Distinct hospital ids keep the request to one entry per hospital when many orders share
        // one.
        List<Long> hospitalIdList = registrationOrderEntityList.stream().map(RegistrationOrderEntity::getHospitalId).distinct().collect(Collectors.toList());
        ResultInfo<Map<Long, HospitalInfoEntity>> hospitalInfo = hospitalInfoClient.getHospitalInfoMap(hospitalIdList);
        if (hospitalInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch hospital information from hospital server");
            throw new RegistrationOrderException(hospitalInfo.getMsg());
        }
        Map<Long, HospitalInfoEntity> hospitalInfoEntityMap = hospitalInfo.getResult();

        List<RegistrationOrderVo> registrationOrderVoList = registrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    RegistrationOrderVo registrationOrderVo = new RegistrationOrderVo();
                    BeanUtils.copyProperties(registrationOrderEntity, registrationOrderVo);
                    BigDecimal payMoneyUnitYuan = registrationOrderEntity.getPayMoney();
                    registrationOrderVo.setPayMoneUnitYuan(payMoneyUnitYuan.toString());
                    Long patientId = registrationOrderEntity.getPatientId();
                    // A patient missing from the map gives null, and
                    // assemblePatientInfoToRegistrationOrderVo then leaves the patient fields as
                    // copied from the entity.
                    PatientInfoEntity patientInfoEntity = patientInfoEntityMap.get(patientId);

                    registrationOrderVo = assemblePatientInfoToRegistrationOrderVo(patientInfoEntity, registrationOrderVo);
                    // Patient id and service code are set after assembling, so they are present
                    // even when no patient was found.
                    registrationOrderVo.setPatientId(registrationOrderEntity.getPatientId());
                    registrationOrderVo.setServiceCode(REGISTRATION_SERVICE_CODE + "");

                    HospitalInfoEntity hospitalInfoEntity = hospitalInfoEntityMap.get(registrationOrderEntity.getHospitalId());
                    // An order whose hospital is not in the map keeps a null hospital name.
                    if (hospitalInfoEntity != null) {
                        registrationOrderVo.setHospitalName(hospitalInfoEntity.getName());
                    }
                    return registrationOrderVo;
                }).collect(Collectors.toList());
        return registrationOrderVoList;
    }

    /**
     * Returns a doctor's per-date morning and afternoon order counts over the date range for
     * orders in the valid-order states.
     */
    @Override
    public Map<String, RegistrationOrderDto> selectDoctorRegistrationOrderByDoctorIdAndDate(Long doctorId, Long hospitalId, Date startDate, Date endDate) {
        return getDoctorScheduleVoMap(doctorId, hospitalId, startDate, endDate, RegistrationOrderStateConstant.VALID_ORDER_STATE);
    }

    /**
     * Same as the method above, but filtered by the doctor-order-info state list.
     */
    @Override
    public Map<String, RegistrationOrderDto> selectValidDoctorRegistrationOrderByDoctorIdAndDate(Long doctorId, Long hospitalId, Date startDate, Date endDate) {
        String states = RegistrationOrderStateConstant.DOCTOR_ORDER_INFO_ORDER_STATE;
        return getDoctorScheduleVoMap(doctorId, hospitalId, startDate, endDate, states);
    }

    /**
     * Pages a doctor's valid-status orders for one patient at offset (pageNum - 1) * pageSize; the
     * count query runs only for a non-empty page.
     */
    @Override
    public PageResult<List<RegistrationOrderVo>> retrieveRegistrationOrderPageByDoctorIdAndPatientId(Long doctorId, Long patientId, Integer pageNum, Integer pageSize) throws RegistrationOrderException {
        PageResult<List<RegistrationOrderVo>> pageResult = new PageResult<>();
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderPageByDoctorIdAndPatientIdAndStatus(
                doctorId,
                patientId,
                RegistrationOrderEntity.VALID_STATUS,
                (pageNum - 1) * pageSize,
                pageSize);
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return pageResult;
        }
        Integer count = registrationOrderMapper.selectRegistrationOrderCountByDoctorIdAndPatientIdAndStatus(doctorId, patientId, RegistrationOrderEntity.VALID_STATUS);
        List<RegistrationOrderVo> registrationOrderVoList = convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
        pageResult.setPageData(registrationOrderVoList);
        pageResult.setTotal(count);
        return pageResult;
    }

    /**
     * Counts valid-state orders created in a date range, passing an empty hospitalIds string to
     * the mapper.
     */
    @Override
    public Integer getRegistrationOrderByCreateTime(String startDateStr, String endDateStr) {
        // without a start date, default to the last 30 days
        if (startDateStr == null) {
            // The default replaces both dates, including any end date passed in. With today as D,
            // the range is D-29 to D, which is 30 days counting both ends, as ISO text from
            // LocalDate.toString.
            LocalDate endDate = LocalDate.now();
            endDateStr = String.valueOf(endDate);
            LocalDate startDate = endDate.plusDays(-29);
            startDateStr = String.valueOf(startDate);
        }
        String hospitalIds = "";
        return registrationOrderMapper.selectRegistrationOrderByCreateDateAndHospitalIdsAndStates(startDateStr, endDateStr, hospitalIds, RegistrationOrderStateConstant.VALID_ORDER_STATE);
    }

    /**
     * Builds one chart point per day of the creation-date range, in date order, with 0 for days
     * that have no orders.
     */
    @Override
    public List<RegistrationOrderLineChartVo> getLineChartDataByCreateTimeRange(String startDateStr, String endDateStr) {
        // key: date, value: RegistrationOrderLineChartVo
        Map<String, RegistrationOrderLineChartVo> registrationOrderLineChartVoMap = new LinkedHashMap<>();
        // without an end date, default to the last 30 days
        if (endDateStr == null) {
            // Here the default is triggered by a null end date and overwrites any start date
            // passed in; the range is the 30 days ending today.
            LocalDate endDate = LocalDate.now();
            endDateStr = String.valueOf(endDate);
            LocalDate startDate = endDate.plusDays(-29);
            startDateStr = String.valueOf(startDate);
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr);
        // Both ends are counted: a start equal to the end gives 1 day, and a start six days before
        // the end gives 7. An end before the start gives no placeholders.
        Long days = startDate.until(endDate, ChronoUnit.DAYS) + 1;
        for (int i = 0; i < days; i++) {
            RegistrationOrderLineChartVo registrationOrderLineChartVo = new RegistrationOrderLineChartVo();
            // Keys are LocalDate ISO text, the same form the yyyy-MM-dd pattern produces, so
            // mapper rows match only when their date text has that form.
            registrationOrderLineChartVo.setDate(String.valueOf(startDate.plusDays(i)));
            registrationOrderLineChartVo.setNumber(0);
            registrationOrderLineChartVoMap.put(String.valueOf(startDate.plusDays(i)), registrationOrderLineChartVo);
        }
        String hospitalIds = "";
        List<RegistrationOrderLineChartVo> registrationOrderLineChartVoList = registrationOrderMapper.selectLineChartRegistrationOrderByCreateTimeRangeAndHospitalIdsAndStates(startDateStr, endDateStr, hospitalIds, RegistrationOrderStateConstant.VALID_ORDER_STATE);
        if (registrationOrderLineChartVoList == null || registrationOrderLineChartVoList.isEmpty()) {
            return new ArrayList<>(registrationOrderLineChartVoMap.values());
        }
        // A row replaces its placeholder only when its date is already a key, so rows for other
        // dates are ignored. Replacing an existing key keeps its position in the LinkedHashMap, so
        // date order is preserved.
        for (RegistrationOrderLineChartVo registrationOrderLineChartVo : registrationOrderLineChartVoList) {
            RegistrationOrderLineChartVo tempRegistrationOrderLineChartVo = registrationOrderLineChartVoMap.get(registrationOrderLineChartVo.getDate());
            if (tempRegistrationOrderLineChartVo != null) {
                registrationOrderLineChartVoMap.put(registrationOrderLineChartVo.getDate(), registrationOrderLineChartVo);
            }
        }
        return new ArrayList<>(registrationOrderLineChartVoMap.values());
    }

    /**
     * The states string goes to the mapper unchanged, and the converter turns a null or empty
     * result into an empty list.
     */
    @Override
    public List<RegistrationOrderVo> selectRegistrationOrderByUserIdAndPatientIdAndHospitalIdAndStates(Long userId, Long patientId, Long hospitalId, String states) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderByUserIdAndPatientIdAndHospitalIdAndStates(userId, patientId, hospitalId, states);
        return convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
    }

    /**
     * Passes the caller's state string and status straight to the mapper's count.
     */
    @Override
    public Integer selectOrderCountByDocIdAndDateAndHosIdAndStatus(String statesNum,String registrationDate, Integer registrationTimeType, Long doctorId, Long hospitalId, Integer status) {
        return registrationOrderMapper.selectOrderCountByDocIdAndDateAndHosIdAndStateAndStatus(statesNum, registrationDate, registrationTimeType, doctorId, hospitalId, status);
    }


    /**
     * Counts a doctor's orders per registration date, split into morning and afternoon.
     * @param doctorId doctor id
     * @param hospitalId hospital id
     * @param startDate first date
     * @param endDate last date
     * @param states comma separated order states, empty for all
     * @return order counts keyed by registration date
     */
    private Map<String, RegistrationOrderDto> getDoctorScheduleVoMap(Long doctorId, Long hospitalId, Date startDate, Date endDate, String states) {
        // Each mapper row carries a date, a time type and a count; rows are merged into one DTO
        // per date that holds both halves of the day.
        List<RegistrationOrderDto> registrationOrderDtoList = registrationOrderMapper.selectDoctorRegistrationOrderByDoctorIdAndDateAndStates(doctorId, hospitalId, startDate, endDate, states);
        if (registrationOrderDtoList == null || registrationOrderDtoList.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, RegistrationOrderDto> registrationOrderDtoMap = new HashMap<>();
        for (RegistrationOrderDto rod : registrationOrderDtoList) {
            RegistrationOrderDto registrationOrderDto = new RegistrationOrderDto();
            String registrationDate = rod.getRegistrationDate();
            Integer registrationTimeType = rod.getRegistrationTimeType();
            RegistrationOrderDto existingRegistrationOrderDto = registrationOrderDtoMap.get(registrationDate);
            // Both halves start at zero, so a date with only one row reports 0 for the other half.
            int amNum = NUMBER_ZERO;
            int pmNum = NUMBER_ZERO;
            // first row for this date: create the entry
            if (existingRegistrationOrderDto == null) {
                // The Integer is unboxed for the comparison, so a time type other than 1 is
                // counted as afternoon. Rows (D, 1, 3) and (D, 2, 5) give one entry for D with
                // amNum 3 and pmNum 5.
                if (registrationTimeType == AM) {
                    amNum = rod.getNum();
                } else {
                    pmNum = rod.getNum();
                }
                registrationOrderDto.setRegistrationDate(registrationDate);
                registrationOrderDto.setAmNum(amNum);
                registrationOrderDto.setPmNum(pmNum);
                LocalDate localDate = DateUtils.convertStringToLocalDate(registrationOrderDto.getRegistrationDate());
                DayOfWeek dayOfWeek = localDate.getDayOfWeek();
                // DayOfWeek values run from 1 for Monday to 7 for Sunday.
                Integer week = dayOfWeek.getValue();
                registrationOrderDto.setWeek(week);
                registrationOrderDtoMap.put(registrationDate, registrationOrderDto);
                continue;
            }
            // date already present: fill in the other half of the day
            if (registrationTimeType == AM) {
                // A later row for the same date and half overwrites the earlier count rather than
                // adding to it.
                existingRegistrationOrderDto.setAmNum(rod.getNum());
            } else {
                existingRegistrationOrderDto.setPmNum(rod.getNum());
            }
            registrationOrderDtoMap.put(registrationDate, existingRegistrationOrderDto);
        }
        return registrationOrderDtoMap;
    }

    /**
     * Checks that the doctor is scheduled and still has free slots.
     *
     * @param doctorId         doctor id
     * @param registrationDate registration date
     * @param registrationTimeType 1 morning, 2 afternoon
     * @param hospitalId hospital id
     * @throws RegistrationOrderException if no slot is available
     */
    private void validateRegistrationNumberSource(Long doctorId, String registrationDate, Integer registrationTimeType, Long hospitalId) throws RegistrationOrderException {
        // ISO parse of the date string, which throws on any other format; the weekday number from
        // 1 (Monday) selects the weekly schedule entry.
        int week = LocalDate.parse(registrationDate).getDayOfWeek().getValue();
        // Capacity for that weekday and half-day at this hospital.
        Integer doctorScheduleCount = doctorScheduleService.getNum(hospitalId, doctorId, week, registrationTimeType);
        // Orders already taken for the exact date and half-day, counting valid order states and
        // valid status.
        Integer orderCount = registrationOrderMapper.selectOrderCountByDocIdAndDateAndHosIdAndStateAndStatus(RegistrationOrderStateConstant.VALID_ORDER_STATE, registrationDate, registrationTimeType, doctorId, hospitalId, BaseEntity.VALID_STATUS);

        if (doctorScheduleCount == null){
            doctorScheduleCount = 0;
        }
        if (orderCount == null){
            orderCount = 0;
        }

        // A missing schedule is treated as zero and rejected as not scheduled.
        if (doctorScheduleCount <= 0){
            throw new RegistrationOrderException("\u533b\u751f\u672a\u6392\u73ed\uff0c \u8bf7\u91cd\u65b0\u9884\u7ea6");
        }

        // Remaining slots are capacity minus orders taken: a capacity of 10 with 9 taken leaves 1
        // and passes, and with 10 taken leaves 0 and throws.
        if (doctorScheduleCount - orderCount <= 0){
            throw new RegistrationOrderException("\u9884\u7ea6\u5df2\u6ee1\uff0c \u8bf7\u91cd\u65b0\u9884\u7ea6");
        }
    }

    /**
     * Determines the initial order state from the hospital's payment setting.
     *
     * @param hospitalId hospital id
     * @return initial order state
     */
    private Integer getOrderState(Long hospitalId) {
        // Asks the hospital server for the pay setting of service "100"; a FAILURE code is only
        // logged before the result is read.
        ResultInfo resultInfo = hospitalValidServiceClient.getServicePayState(hospitalId, SYS_SERVICE_ID);
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("\u6839\u636e\u533b\u9662id\u83b7\u53d6\u533b\u9662\u4fe1\u606f\u5931\u8d25\u4ece\u533b\u9662\u670d\u52a1, id: " + hospitalId + ",  resultInfo: " + resultInfo.toString());
        }
        HospitalValidServiceEntity hospitalValidServiceEntity = JsonUtils.getJsonObjectToBean(resultInfo.getResult(), HospitalValidServiceEntity.class);
        Integer orderState;
        // When payment is required the order starts as to be paid; any other pay state makes it
        // appointment-completed immediately.
        if (NEED_PAY_STATE.intValue() == hospitalValidServiceEntity.getPayState().intValue()) {
            orderState = PaymentStateEnum.STATE_PAYMENT_TOPAID.getValue();
        } else {
            orderState = PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue();
        }
        return orderState;
    }

    /**
     * Tries the user's default patient at the hospital first and, when none comes back, the last
     * bound patient. Null is returned when both are absent.
     */
    private PatientInfoEntity getPatientInfoByUserIdAndHospitalId(Long userId, Long hospitalId) throws RegistrationOrderException {
        log.info("Fetch patient info by by user id and hospital id. userId: " + userId + "\uff0c hospitalId\uff1a " + hospitalId);
        ResultInfo patientInfoResultInfo = patientInfoClient.getDefaultPatientInfoByUserIdAndHospitalId(userId, hospitalId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch default patient info failed by user id and hospital id from patient server" + patientInfoResultInfo.toString());
            // Either lookup throws on a FAILURE code, so the fallback is reached only after the
            // first call succeeded without a patient.
            throw new RegistrationOrderException(patientInfoResultInfo.getMsg());
        }
        PatientInfoEntity patientInfoEntity = JsonUtils.getJsonObjectToBean(patientInfoResultInfo.getResult(), PatientInfoEntity.class);
        if (patientInfoEntity != null) {
            return patientInfoEntity;
        }
        patientInfoResultInfo = patientInfoClient.getLastBindPatientInfoByUserIdAndHospitalId(userId, hospitalId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch last bind patient info failed by user id and hospital id from patient server" + patientInfoResultInfo.toString());
            throw new RegistrationOrderException(patientInfoResultInfo.getMsg());
        }
        patientInfoEntity = JsonUtils.getJsonObjectToBean(patientInfoResultInfo.getResult(), PatientInfoEntity.class);
        return patientInfoEntity;
    }

    /**
     * Builds radar chart data of visits per department of a hospital.
     *
     * @param hospitalId   hospital id
     * @param startDateStr start date
     * @param endDateStr   end date
     * @return radar chart data with "data" and "indicator" entries
     */
    @Override
    public Map<String, Object> getRadarChartOfDepByHospitalId(Long hospitalId, String startDateStr, String endDateStr) {
        Map<String, Object> radarChartOfDepMap = new HashMap<>();
        List<Map<String, String>> detailDepMaxList = new ArrayList<>();
        // key: department name, value: row holding visiting_number
        Map<String, Object> detailDepVisitingMap = registrationOrderMapper.getDetailDepVisitingByHospitalIdAndStartDateAndEndDateAndState(RegistrationOrderStateConstant.VALID_ORDER_STATE, hospitalId, startDateStr, endDateStr);
        // With no department rows, the result still has both keys: an empty array under data and
        // an empty list under indicator.
        if (detailDepVisitingMap == null || detailDepVisitingMap.isEmpty()) {
            radarChartOfDepMap.put("data", new ArrayList<>().toArray());
            radarChartOfDepMap.put("indicator", detailDepMaxList);
            return radarChartOfDepMap;
        }
        List<Integer> detailDepVisitingCountList = new ArrayList<>();
        // Counts are collected in key order. The indicator loop below walks the same unmodified
        // map, so the i-th count and the i-th indicator refer to the same department.
        detailDepVisitingMap.keySet().forEach( key -> {
            Object detailDepVisitingRow = detailDepVisitingMap.get(key);
            JSONObject jsonObject = JsonUtils.getStrToJsonObject(JSON.toJSONString(detailDepVisitingRow));
            detailDepVisitingCountList.add(jsonObject.getInteger("visiting_number"));
        });
        // the largest count is the axis maximum for every department
        OptionalInt optionalInt = detailDepVisitingCountList.stream().mapToInt(Integer::intValue).distinct().max();
        // The map is non-empty here, so a maximum is present. For example, counts 4, 9 and 2 give
        // "9" as the max for every indicator.
        Integer maxVisiting = optionalInt.getAsInt();
        detailDepVisitingMap.keySet().forEach(key -> {
            Map<String, String> detailDepMaxMap = new HashMap<>();
            detailDepMaxMap.put("name", key);
            // The maximum is stored as text in each indicator entry.
            detailDepMaxMap.put("max", maxVisiting + "");
            detailDepMaxList.add(detailDepMaxMap);
        });
        radarChartOfDepMap.put("data", detailDepVisitingCountList.toArray());
        radarChartOfDepMap.put("indicator", detailDepMaxList);
        return radarChartOfDepMap;
    }

    /**
     * Returns dates and daily visit counts for the requested range and for the equally long period
     * just before it, under the keys nowDateRegistrationDate, nowDateVisitingNumber,
     * beforeDateRegistrationDate and beforeDateVisitingNumber.
     */
    @Override
    public Map<String, Object> getLineChartData(Long hospitalId, String startDateStr, String endDateStr) {
        Map<String, Object> lineChartDataMap = new HashMap<>();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // requested period
        LocalDate startDate = LocalDate.parse(startDateStr, formatter);
        LocalDate endDate = LocalDate.parse(endDateStr);
        // Both ends are counted: start S and end S+6 give 7 days.
        Long days = startDate.until(endDate, ChronoUnit.DAYS) + 1;
        List<String> nowDateRegistrationDateList = getRegistrationDate(formatter, startDate, days);

        lineChartDataMap.put("nowDateRegistrationDate", nowDateRegistrationDateList.toArray());

        List<Integer> nowDateVisitingNumber = getRegistrationDateVisitingNumber(nowDateRegistrationDateList, hospitalId, startDateStr, endDateStr, RegistrationOrderStateConstant.VALID_ORDER_STATE);
        lineChartDataMap.put("nowDateVisitingNumber", nowDateVisitingNumber.toArray());

        // preceding period of the same length
        String newStartDateStr = startDate.plusDays(-days).format(formatter);
        // The previous period ends the day before the start and has the same length, so for S to
        // S+6 it runs from S-7 to S-1.
        String newEndDateStr = startDate.plusDays(-1).format(formatter);

        LocalDate newStartDate = startDate.plusDays(-days);

        // No +1 here because until excludes startDate; the result equals the current period's
        // length.
        days = newStartDate.until(startDate, ChronoUnit.DAYS);
        List<String> beforeDateRegistrationDateList = getRegistrationDate(formatter, newStartDate, days);

        lineChartDataMap.put("beforeDateRegistrationDate", beforeDateRegistrationDateList.toArray());

        // Counts for the previous period come from a separate mapper query and are padded with
        // zeros by getRegistrationDateVisitingNumber.
        List<Integer> beforeDateVisitingNumber = getRegistrationDateVisitingNumber(beforeDateRegistrationDateList, hospitalId, newStartDateStr, newEndDateStr, RegistrationOrderStateConstant.VALID_ORDER_STATE);

        lineChartDataMap.put("beforeDateVisitingNumber", beforeDateVisitingNumber.toArray());

        return lineChartDataMap;
    }

    @Override
    public Integer selectRegistrationOrderCountByHosIdAndPatientIdAndUserId(Long userId, Long patientId, Long hospitalId,  String statesNum, Integer status) {
        return registrationOrderMapper.selectRegistrationOrderCountByHosIdAndPatientIdAndUserId(userId, patientId, hospitalId, statesNum, status);
    }

    /**
     * Resolves a name or mobile number to a comma-separated string of patient ids. Null or empty
     * input returns null without a remote call, and an empty converted list gives an empty string.
     */
    private String getPatientIdByPatientNameOrMobileNumber(String patientNameOrMobileNumber) throws RegistrationOrderException {
        List<PatientInfoEntity> patientInfoEntityList = null;
        if (patientNameOrMobileNumber != null && !patientNameOrMobileNumber.isEmpty()) {
            ResultInfo resultInfo = patientInfoClient.getPatientInfoByNameOrPhoneNum(patientNameOrMobileNumber);
            if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
                log.info("Fetch patient info failed from patient server. " + resultInfo.toString());
                throw new RegistrationOrderException(resultInfo.getMsg());
            }
            // The untyped result is serialized back to JSON and parsed as a list of
            // PatientInfoEntity.
            patientInfoEntityList = JsonUtils.getJsonToList(JsonUtils.getBeanToJson(resultInfo.getResult()), PatientInfoEntity.class);
        }
        String patientIds = null;
        if (patientInfoEntityList != null){
            // Ids are joined with commas, so patients 3 and 7 give "3,7".
            patientIds = patientInfoEntityList.stream().
                    map(patientInfoEntity -> patientInfoEntity.getId().toString()).
                    collect(Collectors.toList()).
                    stream().
                    collect(Collectors.joining(","));
        }
        return patientIds;
    }

    /**
     * Pages a doctor's registration appointments by search parameters.
     *
     * @param searchOrderParamVo search parameters
     * @param pageNum            page number
     * @param pageSize           page size
     * @return page of orders
     * @throws RegistrationOrderException if a remote call fails
     */
    @Override
    public PageResult<List<RegistrationOrderVo>> getDoctorRegistrationAppointmentBySearchParam(SearchOrderParamVo searchOrderParamVo, Integer pageNum, Integer pageSize) throws RegistrationOrderException {
        PageResult<List<RegistrationOrderVo>> pageResult = new PageResult<>();
        // resolve the name or mobile number filter to patient ids
        String patientIds = getPatientIdByPatientNameOrMobileNumber(searchOrderParamVo.getPatientNameOrMobileNumber());
        // A non-blank filter that matches no patient ends with an empty page, so the mapper never
        // runs unfiltered when a filter was given. Without a filter, patientIds stays null and is
        // passed to the mapper as is.
        if (StringUtils.isNotBlank(searchOrderParamVo.getPatientNameOrMobileNumber()) && (patientIds == null || patientIds.isEmpty())) {
            return pageResult;
        }
        // Null or empty states fall back to the doctor-manager state list, and this changes the
        // caller's search object.
        if (searchOrderParamVo.getStates() == null || searchOrderParamVo.getStates().isEmpty()) {
            searchOrderParamVo.setStates(RegistrationOrderStateConstant.DOCTOR_MANAGER_PATIENT_INFO_ORDER_STATE);
        }
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.getRegistrationOrderPageByPatientListAndSearchOrderParamVo(patientIds, searchOrderParamVo, (pageNum - 1) * pageSize, pageSize);
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return pageResult;
        }
        // The count uses the same ids and parameters, and it is queried only for a non-empty page.
        Integer registrationOrderCount = registrationOrderMapper.getRegistrationOrderCountByPatientListAndSearchOrderParamVo(patientIds, searchOrderParamVo);
        List<RegistrationOrderVo> registrationOrderVoList = convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
        pageResult.setPageData(registrationOrderVoList);
        pageResult.setTotal(registrationOrderCount);
        return pageResult;
    }

    /**
     * Places a payment order for an existing registration order. It loads the order, builds the
     * request with amount, trade number and the user's openid, adds the client IP and JSAPI type,
     * and sends it with the order's hospital id. The result is parsed into
     * WechatUnifiedOrderResultVo.
     */
    @Override
    public WechatUnifiedOrderResultVo registrationUnifiedOrder(Long id, String ip) throws RegistrationOrderException {
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.getRegistrationOrderById(id);
        RegistrationOrderVo registrationOrderVo = convertRegistrationOrderEntityToRegistrationOrderVo(registrationOrderEntity);
        WechatUnifiedOrderRequestVo requestVo = createWechatUnifiedOrderRequestVo(registrationOrderVo);
        requestVo.setSpbillCreateIp(ip);
        requestVo.setTradeType(JSAPI);
        ResultInfo resultInfo = wechatPayClient.unifiedOrder(requestVo, registrationOrderEntity.getHospitalId());
        // Only FAILURE throws, with a fixed message instead of the server's; any other code is
        // parsed as a result.
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()){
            log.info("Commit pay info failed, " + resultInfo.toString());
            throw new RegistrationOrderException("\u652f\u4ed8\u4e0b\u5355\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        return JsonUtils.getJsonObjectToBean(resultInfo.getResult(), WechatUnifiedOrderResultVo.class);
    }

    @Override
    public RegistrationOrderEntity selectRegistrationOrderByOutTradeNo(String outTradeNo) {
        return registrationOrderMapper.selectRegistrationOrderByOutTradeNo(outTradeNo);
    }

    @Override
    public Integer selectRegistrationOrderByDoctorIdAndState(Long doctorId, String state) {
        // At 18:30 the count is for tomorrow's orders and at 17:59 for today's; the hour comes
        // from the JVM default-zone clock.
        LocalDateTime nowTime = LocalDateTime.now();
        Integer nowHour = nowTime.getHour();
        LocalDate nowDate = LocalDate.now();
        // after 18:00 count the next day's orders
        if (nowHour >= PM_SIX) {
            return registrationOrderMapper.getRegistrationOrderByDoctorIdAndDateAndStateAndStatus(doctorId, nowDate.plusDays(1), state, RegistrationOrderEntity.VALID_STATUS);
        }
        return registrationOrderMapper.getRegistrationOrderByDoctorIdAndDateAndStateAndStatus(doctorId, nowDate, state, RegistrationOrderEntity.VALID_STATUS);
    }

    @Override
    public Integer selectRegistrationOrderCountByPatientIdAndState(Long patientId, String state) {
        return registrationOrderMapper.selectRegistrationOrderCountByPatientIdAndStateAndStatus(patientId, state, RegistrationOrderEntity.VALID_STATUS);
    }

    /**
     * Returns one entry per first-level department of the hospital, in the order the hospital
     * server lists them, with that department's valid-state order count over the date range, or 0
     * when it has none.
     */
    @Override
    public List<CountOrderVo> countOrderVoByHospitalIdAndRegistrationDate(Long hospitalId, String startDateStr, String endDateStr) {
        ResultInfo<List<StandardFirstDepartmentEntity>> resultInfo = standardFirstDepartmentClient.getHospitalFirstDepartmentList(hospitalId);
        List<StandardFirstDepartmentEntity> standardFirstDepartmentEntities = resultInfo.getResult();

        // Both dates are parsed with the yyyy-MM-dd pattern.
        Date startDate = DateUtils.convertStringToDate(DATE_FORMAT, startDateStr);
        Date endDate = DateUtils.convertStringToDate(DATE_FORMAT, endDateStr);

        List<CountOrderDto> countOrderDtoList = registrationOrderMapper.countOrderByHospitalIdAndRegistrationDate(hospitalId, startDate, endDate, RegistrationOrderStateConstant.VALID_ORDER_STATE);
        List<CountOrderVo> countOrderVoList = new ArrayList<>();

        for (StandardFirstDepartmentEntity standardFirstDepartmentEntity : standardFirstDepartmentEntities) {
            CountOrderVo countOrderVo = new CountOrderVo();
            countOrderVo.setName(standardFirstDepartmentEntity.getDisplayName());
            int countOrder = 0;
            for (CountOrderDto countOrderDto : countOrderDtoList) {
                // Departments are matched by id against the row's commenDeptId; when several rows
                // match, the last one wins.
                if (standardFirstDepartmentEntity.getId().equals(countOrderDto.getCommenDeptId())) {
                    countOrder = countOrderDto.getCountOrder();
                }
            }
            countOrderVo.setValue(countOrder);
            countOrderVoList.add(countOrderVo);
        }

        return countOrderVoList;
    }

    @Override
    public List<RegistrationOrderVo> retrieveRegistrationOrderByDoctorId(Long doctorId) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderByDoctorIdAndStatus(doctorId, RegistrationOrderEntity.VALID_STATUS);
        return convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
    }

    /**
     * Moves a paid order to refund-requested once isValidRegistrationOrder agrees, mirrors that
     * state to the patient server and starts a cancellation push. No money moves here; agreeRefund
     * calls the payment service.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public void applyRefund(Long id) throws RegistrationOrderException {
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.getRegistrationOrderById(id);
        log.info("\u7533\u8bf7\u9000\u6b3e\u8ba2\u5355\u4fe1\u606f: " + registrationOrderEntity.toString());
        boolean isValid = isValidRegistrationOrder(registrationOrderEntity);
        if (!isValid) {
            throw new RegistrationOrderException("\u8ba2\u5355\u5df2\u8fc7\u671f\uff0c \u65e0\u6cd5\u9000\u6b3e");
        }
        // The entity was read before this update and still holds the old state, so the mirrored
        // record sets the new state explicitly below.
        registrationOrderMapper.updateRegistrationOrderStateById(id, PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue(), new Date());
        PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
        BeanUtils.copyProperties(registrationOrderEntity, patientOrderEntity);
        patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
        patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
        patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue());
        patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
        patientOrderClient.save(patientOrderEntity);
        // push the cancellation message asynchronously
        PushRegistrationMessageThread pushRegistrationMessageThread = applicationContext.getBean(PushRegistrationMessageThread.class);
        pushRegistrationMessageThread.setOutTradeNo(registrationOrderEntity.getOutTradeNo());
        pushRegistrationMessageThread.setPushType("cancel_registration_order");
        pushRegistrationMessageThread.start();
        log.info("\u9000\u6b3e\u7533\u8bf7\u6210\u529f");
    }

    /**
     * Checks whether a paid order may still be refunded: its visit date and half-day must not have passed.
     *
     * @param registrationOrderEntity order
     * @return true if a refund may be requested
     * @throws RegistrationOrderException never thrown here
     */
    private boolean isValidRegistrationOrder(RegistrationOrderEntity registrationOrderEntity) throws RegistrationOrderException {
        // Only paid orders qualify; any other state, including refund already requested, returns
        // false.
        Integer oldState = registrationOrderEntity.getState();
        if (!PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue().equals(oldState)) {
            log.info("\u975e\u6cd5\u8ba2\u5355: " + registrationOrderEntity.toString());
            return false;
        }
        String registrationDateStr = registrationOrderEntity.getRegistrationDate();
        LocalDate localDate = LocalDate.now();
        Date registrationDate = DateUtils.convertStringToDate(DATE_FORMAT, registrationDateStr);
        // A visit date before today counts as expired. A future date skips the same-day check
        // below and is refundable.
        if (localDate.isAfter(DateUtils.convertDateToLocalDate(registrationDate))) {
            log.info("\u8ba2\u5355\u5df2\u8fc7\u671f\uff0c \u65e0\u6cd5\u9000\u6b3e: " + registrationOrderEntity.toString());
            return false;
        }
        // On the visit day, a morning order is refundable before 12:00 and an afternoon one before
        // 18:00: at 11:59 a morning order passes and at 12:00 it fails.
        if (DateUtils.convertDateToLocalDate(registrationDate).compareTo(localDate) == 0) {
            LocalDateTime localDateTime = LocalDateTime.now();
            // The time type is unboxed for the comparison and must be non-null; any value other
            // than 1 follows the afternoon rule.
            if (AM == registrationOrderEntity.getRegistrationTimeType()) {
                Integer nowHour = localDateTime.getHour();
                if (nowHour >= TWELVE) {
                    log.info("\u8ba2\u5355\u5df2\u8fc7\u671f\uff0c \u65e0\u6cd5\u9000\u6b3e: " + registrationOrderEntity.toString());
                    return false;
                }
            } else {
                Integer nowHour = localDateTime.getHour();
                if (nowHour >= EIGHTEEN) {
                    log.info("\u8ba2\u5355\u5df2\u8fc7\u671f\uff0c \u65e0\u6cd5\u9000\u6b3e: " + registrationOrderEntity.toString());
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<RegistrationOrderVo> retrieveRegistrationOrderByDoctorIdAndPatientId(Long doctorId, Long patientId) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderByDoctorIdAndAndPatientIdAndStatus(doctorId, patientId, RegistrationOrderEntity.VALID_STATUS);
        return convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
    }

    /**
     * Approves a refund request. It requires the refund-requested state, asks the payment service
     * for a full refund of the paid amount, and only after that succeeds marks the order retired
     * locally and on the patient server.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public void agreeRefund(Long id) throws RegistrationOrderException {
        RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.getRegistrationOrderById(id);
        log.info("\u540c\u610f\u9000\u6b3e\u7533\u8bf7\u8ba2\u5355\u4fe1\u606f: " + registrationOrderEntity.toString());
        if (!PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue().equals(registrationOrderEntity.getState())) {
            throw new RegistrationOrderException("\u975e\u6cd5\u8ba2\u5355\uff0c\u9000\u6b3e\u7533\u8bf7\u5931\u8d25");
        }
        WechatRefundRequestVo wechatRefundRequestVo = new WechatRefundRequestVo();
        // Each refund gets a new refund number built like a trade number: random text with "100"
        // appended.
        wechatRefundRequestVo.setOutRefundNo(RandomUtils.createOutTradeNo() + REGISTRATION_SERVICE_CODE);
        wechatRefundRequestVo.setOutTradeNo(registrationOrderEntity.getOutTradeNo());
        // Total and refund fee are the same converted amount, so the whole payment is returned.
        // The payment's transaction id and trade number identify it.
        wechatRefundRequestVo.setTotalFee(MoneyUtils.changeY2F(registrationOrderEntity.getPayMoney()));
        wechatRefundRequestVo.setRefundFee(MoneyUtils.changeY2F(registrationOrderEntity.getPayMoney()));
        wechatRefundRequestVo.setTransactionId(registrationOrderEntity.getTransactionId());
        ResultInfo<String> resultInfo = wechatPayClient.refund(wechatRefundRequestVo, registrationOrderEntity.getHospitalId());
        // Any code other than SUCCEED throws before the state update, so a rejected refund leaves
        // the order refund-requested and it can be approved again.
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("\u9000\u6b3e\u7533\u8bf7\u5931\u8d25\uff1a " + resultInfo.getMsg());
            throw new RegistrationOrderException(resultInfo.getMsg());
        }
        registrationOrderMapper.updateRegistrationOrderStateById(id, PaymentStateEnum.STATE_PAYMENT_RETIRED.getValue(), new Date());
        PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
        BeanUtils.copyProperties(registrationOrderEntity, patientOrderEntity);
        patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
        patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
        // Set explicitly because the entity still holds the state read before the update.
        patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_RETIRED.getValue());
        patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
        patientOrderClient.save(patientOrderEntity);
    }

    /**
     * Pages a doctor's orders at offset (pageNum - 1) * pageSize with no status argument passed to
     * the mapper; the total is counted only for a non-empty page.
     */
    @Override
    public PageResult<List<RegistrationOrderVo>> retrieveRegistrationOrderPageByDoctorId(Long doctorId, Integer pageNum, Integer pageSize) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderPageByDoctorId(
                doctorId,
                (pageNum - 1) * pageSize,
                pageSize);
        PageResult<List<RegistrationOrderVo>> pageResult = new PageResult<>();
        if (registrationOrderEntityList == null || registrationOrderEntityList.isEmpty()) {
            return pageResult;
        }
        List<RegistrationOrderVo> registrationOrderVoList = convertRegistrationOrderEntityListToRegistrationOrderVoList(registrationOrderEntityList);
        Integer total = registrationOrderMapper.selectRegistrationOrderCountByDoctorId(doctorId);
        pageResult.setTotal(total);
        pageResult.setPageData(registrationOrderVoList);
        return pageResult;
    }

    /**
     * Loads the listed orders and converts them to Excel rows with hospital names and state text.
     */
    @Override
    public List<RegistrationOrderExcelVo> selectRegistrationOrderByIdList(List<Long> idList) throws RegistrationOrderException {
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectRegistrationOrderByIdList(idList);
        return convertRegistrationOrderEntityListToRegistrationOrderExcelVo(registrationOrderEntityList);
    }

    /**
     * Counts a doctor's orders for today in the doctor-order-info states, with no evening switch
     * to tomorrow.
     */
    @Override
    public Integer retrieveDoctorCurrentDayRegistrationOrder(Long doctorId) {
        LocalDate localDate = LocalDate.now();
        String state = RegistrationOrderStateConstant.DOCTOR_ORDER_INFO_ORDER_STATE;
        return registrationOrderMapper.selectRegistrationOrderCountByDoctorIdAndStates(doctorId, localDate, state);
    }

    /**
     * Moves an order from the old state to the new state and records it as cancelled for the patient.
     *
     * @param outTradeNo trade number
     * @param oldState   expected current state
     * @param newState   new state
     * @return number of updated orders
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public Integer updateRegistrationOrderStateByOutTradeNoAndState(String outTradeNo, Integer oldState, Integer newState) {
        Integer n = registrationOrderMapper.updateRegistrationOrderStateByOutTradeNoAndState(outTradeNo, oldState, newState);
        // Nothing is mirrored when no row was updated. Otherwise the row is reread and sent to the
        // patient server with the cancel state, whatever newState is.
        if (n > 0) {
            RegistrationOrderEntity registrationOrderEntity = registrationOrderMapper.selectRegistrationOrderByOutTradeNo(outTradeNo);
            PatientOrderEntity patientOrderEntity = new PatientOrderEntity();
            BeanUtils.copyProperties(registrationOrderEntity, patientOrderEntity);
            patientOrderEntity.setTreatmentDate(registrationOrderEntity.getRegistrationDate());
            patientOrderEntity.setTreatmentTimeType(registrationOrderEntity.getRegistrationTimeType());
            patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_CANCEL.getValue());
            patientOrderEntity.setServiceCode(REGISTRATION_SERVICE_CODE);
            patientOrderClient.save(patientOrderEntity);
        }
        return n;
    }

    /**
     * Converts orders to Excel rows, resolving hospital names in one call.
     *
     * @param registrationOrderEntityList orders
     * @return Excel rows
     * @throws RegistrationOrderException if the hospital server call fails
     */
    private List<RegistrationOrderExcelVo> convertRegistrationOrderEntityListToRegistrationOrderExcelVo(List<RegistrationOrderEntity> registrationOrderEntityList) throws RegistrationOrderException {
        // One hospital call covers the distinct hospital ids of all rows.
        List<Long> hospitalIdList = registrationOrderEntityList.stream().map(RegistrationOrderEntity::getHospitalId).distinct().collect(Collectors.toList());
        ResultInfo<Map<Long, HospitalInfoEntity>> hospitalInfo = hospitalInfoClient.getHospitalInfoMap(hospitalIdList);
        if (hospitalInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch hospital information from hospita server");
            throw new RegistrationOrderException(hospitalInfo.getMsg());
        }
        Map<Long, HospitalInfoEntity> hospitalInfoEntityMap = hospitalInfo.getResult();
        // Rows keep the order of the input list.
        List<RegistrationOrderExcelVo> registrationOrderExcelVoList = registrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    return convertRegistrationOrderToRegistrationOrderExcelVo(hospitalInfoEntityMap, registrationOrderEntity);
                }).collect(Collectors.toList());
        return registrationOrderExcelVoList;
    }

    /**
     * Converts one order to an Excel row.
     *
     * @param hospitalInfoEntityMap  hospitals by id
     * @param registrationOrderEntity order
     * @return Excel row
     */
    private RegistrationOrderExcelVo convertRegistrationOrderToRegistrationOrderExcelVo(Map<Long, HospitalInfoEntity> hospitalInfoEntityMap, RegistrationOrderEntity registrationOrderEntity) {
        RegistrationOrderExcelVo registrationOrderExcelVo = new RegistrationOrderExcelVo();
        // Department, doctor and patient names come from the order entity's own fields, not from
        // remote servers.
        registrationOrderExcelVo.setDetailDepName(registrationOrderEntity.getDetailDepName());
        registrationOrderExcelVo.setDoctorName(registrationOrderEntity.getDoctorName());
        registrationOrderExcelVo.setOutTradeNo(registrationOrderEntity.getOutTradeNo());
        registrationOrderExcelVo.setPatientName(registrationOrderEntity.getPatientName());
        BigDecimal payMoney = registrationOrderEntity.getPayMoney();
        // payMoney must be non-null; its BigDecimal text is used unchanged.
        registrationOrderExcelVo.setPayMoneyUnitYuan(payMoney.toString());
        String registrationDate = registrationOrderEntity.getRegistrationDate();
        if (registrationOrderEntity.getRegistrationTimeType() == AM) {
            registrationDate = registrationDate + AM_TIME;
        } else {
            registrationDate = registrationDate + PM_TIME;
        }
        // Creation time is formatted to the second.
        String createTimeStr = DateUtils.dateToString(registrationOrderEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        registrationOrderExcelVo.setCreateTime(createTimeStr);
        HospitalInfoEntity hospitalInfoEntity = hospitalInfoEntityMap.get(registrationOrderEntity.getHospitalId());
        if (hospitalInfoEntity != null) {
            registrationOrderExcelVo.setHospitalName(hospitalInfoEntity.getName());
        }
        // An unknown state code gives an empty text.
        String stateStr = convertStateToStr(registrationOrderEntity.getState());
        registrationOrderExcelVo.setState(stateStr);
        return registrationOrderExcelVo;
    }

    /**
     * Maps an order state code to its display text.
     *
     * @param state order state
     * @return display text, empty for unknown states
     */
    private String convertStateToStr(Integer state) {
        String stateStr = "";
        // The switch unboxes the Integer, so a null state throws NullPointerException.
        switch (state) {
            case 100:
                stateStr = "\u9884\u7ea6\u5b8c\u6210";
                break;
            case 110:
                stateStr = "\u5f85\u652f\u4ed8";
                break;
            case 120:
                stateStr = "\u5df2\u652f\u4ed8";
                break;
            case 130:
                stateStr = "\u7533\u8bf7\u9000\u53f7";
                break;
            case 131:
                stateStr = "\u5df2\u9000\u53f7";
                break;
            case 140:
                stateStr = "\u5df2\u5b8c\u6210";
                break;
            case 150:
                stateStr = "\u5df2\u53d6\u6d88";
                break;
            default:
                stateStr = "";
                break;
        }
        return stateStr;
    }

    /**
     * Marks today's morning orders as completed.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public void updateRegistrationOrderStateInAM() {
        LocalDate localDate = LocalDate.now();
        // morning
        Integer registrationTimeType = AM;
        // Each select runs before its update because updated rows no longer carry the state the
        // query filters on; selecting afterwards would find nothing to mirror.
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectTimeOutRegistrationOrderByDateInAm(localDate, registrationTimeType, PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue());
        // orders that needed no payment
        List<PatientOrderEntity> noPaymentPatientOrderEntities = registrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    PatientOrderEntity patientOrderEntity = convertRegistrationOrderEntityToPatientOrderEntity(registrationOrderEntity);
                    // Patient records are built with the completed state from the pre-update rows,
                    // which still hold the old state.
                    patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue());
                    return patientOrderEntity;
                }
        ).collect(Collectors.toList());
        // Today's appointment-completed morning orders become completed.
        registrationOrderMapper.updateRegistrationOrderStateByDateAndTimeTypeAndState(localDate, registrationTimeType, PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue(), PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue());
        List<RegistrationOrderEntity> alreadyPaymentRegistrationOrderEntityList = registrationOrderMapper.selectTimeOutRegistrationOrderByDateInAm(localDate, registrationTimeType, PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue());
        // paid orders
        List<PatientOrderEntity> needPaymentPatientOrderEntities = alreadyPaymentRegistrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    PatientOrderEntity patientOrderEntity = convertRegistrationOrderEntityToPatientOrderEntity(registrationOrderEntity);
                    patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue());
                    return patientOrderEntity;
                }
        ).collect(Collectors.toList());
        // Next, today's paid morning orders become completed.
        registrationOrderMapper.updateRegistrationOrderStateByDateAndTimeTypeAndState(localDate, registrationTimeType, PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue(), PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue());

        List<PatientOrderEntity> patientOrderEntityList = new ArrayList<>();
        patientOrderEntityList.addAll(noPaymentPatientOrderEntities);
        patientOrderEntityList.addAll(needPaymentPatientOrderEntities);

        // All mirrored records go out in one batch after both database updates. An exception from
        // either update or from this call rolls back the updates through rollbackFor Exception.
        patientOrderClient.batchSave(patientOrderEntityList);
    }

    /**
     * Marks today's afternoon orders as completed.
     */
    @Override
    @TxTransaction(isStart = true)
    @Transactional(rollbackFor = Exception.class)
    public void updateRegistrationOrderStateInPM() {
        LocalDate localDate = LocalDate.now();
        // afternoon
        Integer registrationTimeType = PM;
        // Follows the morning job's order: select, update, select, update, one batch save. The
        // afternoon select takes no time type argument; it is passed the date and state only.
        List<RegistrationOrderEntity> registrationOrderEntityList = registrationOrderMapper.selectTimeOutRegistrationOrderByDateInPM(localDate, PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue());
        List<PatientOrderEntity> noPaymentPatientOrderEntities = registrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    PatientOrderEntity patientOrderEntity = convertRegistrationOrderEntityToPatientOrderEntity(registrationOrderEntity);
                    patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue());
                    return patientOrderEntity;
                }
        ).collect(Collectors.toList());
        registrationOrderMapper.updateRegistrationOrderStateByDateAndTimeTypeAndState(localDate, registrationTimeType, PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue(), PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue());
        List<RegistrationOrderEntity> alreadyPaymentRegistrationOrderEntityList = registrationOrderMapper.selectTimeOutRegistrationOrderByDateInPM(localDate, PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue());
        List<PatientOrderEntity> needPaymentPatientOrderEntities = alreadyPaymentRegistrationOrderEntityList.stream().map(
                registrationOrderEntity -> {
                    PatientOrderEntity patientOrderEntity = convertRegistrationOrderEntityToPatientOrderEntity(registrationOrderEntity);
                    patientOrderEntity.setState(PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue());
                    return patientOrderEntity;
                }
        ).collect(Collectors.toList());
        // This paid-order update is passed only the date and the two states, without
        // registrationTimeType, unlike the appointment-completed update above.
        registrationOrderMapper.updateRegistrationOrderStateByDateAndState(localDate, PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue(), PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue());

        List<PatientOrderEntity> patientOrderEntityList = new ArrayList<>();
        patientOrderEntityList.addAll(noPaymentPatientOrderEntities);
        patientOrderEntityList.addAll(needPaymentPatientOrderEntities);

        patientOrderClient.batchSave(patientOrderEntityList);
    }

    @Override
    public Integer selectRegistrationOrderCountByUserIdAndState(Long userId, String state) {
        return registrationOrderMapper.selectRegistrationOrderCountByUserIdAndStateAndStatus(userId, state, RegistrationOrderEntity.VALID_STATUS);
    }

    /**
     * Builds the payment request: fixed body text, attach "100", the amount converted by
     * MoneyUtils.changeY2F from the VO's payMoney, the trade number, and the openid of the user's
     * WeChat binding.
     */
    private WechatUnifiedOrderRequestVo createWechatUnifiedOrderRequestVo(RegistrationOrderVo registrationOrderVo) throws RegistrationOrderException {
        WechatUnifiedOrderRequestVo requestVo = new WechatUnifiedOrderRequestVo();
        String body = "\u540d\u533b\u6302\u53f7";
        requestVo.setBody(body);
        requestVo.setAttach(REGISTRATION_SERVICE_CODE + "");
        requestVo.setTotalFee(MoneyUtils.changeY2F(registrationOrderVo.getPayMoney()));
        requestVo.setOutTradeNo(registrationOrderVo.getOutTradeNo());

        ResultInfo<List<UserWeixinRelativeEntity>> resultInfo = userWeixinRelativeClient.getUserWeixinRelativeByUserId(registrationOrderVo.getUserId());
        // A FAILURE code throws a fixed payment message, and a user with no bindings gets a
        // different fixed message.
        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()){
            log.info("Fetch user wx info failed" + resultInfo.toString());
            throw new RegistrationOrderException("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        List<UserWeixinRelativeEntity> userWeixinRelativeEntityList = resultInfo.getResult();
        if (userWeixinRelativeEntityList == null || userWeixinRelativeEntityList.isEmpty()){
            throw new RegistrationOrderException("\u8bf7\u5148\u767b\u5f55");
        }
        // use the most recent WeChat binding
        UserWeixinRelativeEntity userWeixinRelativeEntity = userWeixinRelativeEntityList.get(userWeixinRelativeEntityList.size() - 1);
        requestVo.setOpenid(userWeixinRelativeEntity.getOpenid());
        return requestVo;
    }

    /**
     * A null entity gives an empty VO without a patient call. Otherwise one patient fetch and the
     * same assembly as the list converter, without a hospital name.
     */
    private RegistrationOrderVo convertRegistrationOrderEntityToRegistrationOrderVo(RegistrationOrderEntity registrationOrderEntity) throws RegistrationOrderException {
        if(registrationOrderEntity == null){
            return new RegistrationOrderVo();
        }
        PatientInfoEntity patientInfoEntity = getPatientInfo(registrationOrderEntity.getPatientId());
        RegistrationOrderVo registrationOrderVo = new RegistrationOrderVo();
        BeanUtils.copyProperties(registrationOrderEntity, registrationOrderVo);
        BigDecimal payMoneyUnitYuan = registrationOrderEntity.getPayMoney();
        registrationOrderVo.setPayMoneUnitYuan(payMoneyUnitYuan.toString());
        registrationOrderVo = assemblePatientInfoToRegistrationOrderVo(patientInfoEntity, registrationOrderVo);
        // Patient id is set after assembling, so it stays even when no patient came back.
        registrationOrderVo.setPatientId(registrationOrderEntity.getPatientId());
        return registrationOrderVo;
    }

    /**
     * Copies patient fields onto the view and masks the card unconditionally, unlike
     * createRegistrationOrderVo, which skips cards that already hold an asterisk. With a null
     * patient the view is returned unchanged.
     */
    private RegistrationOrderVo assemblePatientInfoToRegistrationOrderVo(PatientInfoEntity patientInfoEntity, RegistrationOrderVo registrationOrderVo) {
        if (patientInfoEntity != null) {
            String idCard = patientInfoEntity.getIdCard();
            if (idCard == null) {
                idCard = "";
            } else {
                // The card needs at least four characters; eight asterisks always sit between its
                // first four and last four.
                idCard = idCard.substring(0, 4) + "********" + idCard.substring(idCard.length() - 4);
            }
            registrationOrderVo.setIdCard(idCard);
            registrationOrderVo.setMobileNumber(patientInfoEntity.getMobileNumber());
            registrationOrderVo.setPatientName(patientInfoEntity.getName());
            registrationOrderVo.setAge(patientInfoEntity.getAge());
            registrationOrderVo.setGender(patientInfoEntity.getGender());
            registrationOrderVo.setServiceCode(REGISTRATION_SERVICE_CODE + "");
        }
        return registrationOrderVo;
    }

    /**
     * Lists consecutive dates starting at the given date.
     *
     * @param formatter date format
     * @param startDate first date
     * @param day       number of dates
     * @return formatted dates
     */
    private List<String> getRegistrationDate(DateTimeFormatter formatter, LocalDate startDate, Long day) {
        List<String> registrationDateList = new ArrayList<>();
        // A count of 0 or less gives an empty list; otherwise dates are consecutive, so start S
        // with day 3 gives S, S+1 and S+2.
        for (int i = 0; i < day; i++) {
            registrationDateList.add(startDate.plusDays(i).format(formatter));
        }
        return registrationDateList;
    }

    /**
     * Counts visits per registration date, with zero for dates without visits.
     *
     * @param registrationDateList dates to report
     * @param hospitalId           hospital id
     * @param startDateStr         start date
     * @param endDateStr           end date
     * @param state                order states
     * @return visit counts in date order
     */
    private List<Integer> getRegistrationDateVisitingNumber(List<String> registrationDateList, Long hospitalId, String startDateStr, String endDateStr, String state) {
        // The mapper returns a map keyed by Date, where each value is a row holding
        // visiting_number.
        Map<Date, Object> eachDayVisitingMap = registrationOrderMapper.selectEachDateVisitingByHosIdAndStartDateAndEndDateAndStatusAndState(hospitalId, startDateStr, endDateStr, state);
        Map<String, Integer> tempEachDayVisitingMap = new LinkedHashMap<>();
        // Every requested date starts at 0 in list order, and the LinkedHashMap keeps that order
        // when counts replace the zeros.
        registrationDateList.stream().forEach(
                registrationDate -> {
                    tempEachDayVisitingMap.put(registrationDate, 0);
                }
        );
        eachDayVisitingMap.keySet().forEach(
                key -> {
                    Object dayVisitingRow = eachDayVisitingMap.get(key);
                    // Keys are formatted as yyyy-MM-dd so they match the strings from
                    // getRegistrationDate.
                    String registrationDate = DateUtils.dateToString(key, "yyyy-MM-dd");
                    // A null row counts as 0.
                    if (dayVisitingRow == null) {
                        tempEachDayVisitingMap.put(registrationDate, 0);
                    } else {
                        JSONObject jsonObject = JsonUtils.getStrToJsonObject(JSON.toJSONString(dayVisitingRow));
                        tempEachDayVisitingMap.put(registrationDate, jsonObject.getInteger("visiting_number"));
                    }
                }
        );
        List<Integer> eachRegistrationDateVisitingList = new ArrayList<>();
        tempEachDayVisitingMap.keySet().forEach(
                key -> {
                    Integer visitingNumber = tempEachDayVisitingMap.get(key);
                    // A null count, as from a row without visiting_number, is reported as 0.
                    if (visitingNumber == null){
                        visitingNumber = 0;
                    }
                    eachRegistrationDateVisitingList.add(visitingNumber);
                }
        );
        return eachRegistrationDateVisitingList;
    }
}
