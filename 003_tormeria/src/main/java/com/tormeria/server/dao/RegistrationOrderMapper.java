package com.tormeria.server.dao;

import com.tormeria.common.model.RegistrationOrderEntity;
import com.tormeria.common.vo.SearchOrderParamVo;
import com.tormeria.server.dto.CountOrderDto;
import com.tormeria.server.dto.RegistrationOrderDto;
import com.tormeria.server.vo.DoctorVisitingVo;
import com.tormeria.server.vo.RegistrationOrderLineChartVo;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 挂号订单mapper接口
 */
@Mapper
public interface RegistrationOrderMapper {


    /**
     * 插入便民门诊 挂号记录
     *
     * @param registrationOrderEntity
     * @return
     */
    Long insertRegistrationOrder(RegistrationOrderEntity registrationOrderEntity);

    /**
     * 根据医生ID 日期 时间类型 医院ID查询当前挂号订单数量
     *
     * @param statesNum
     * @param registrationDate
     * @param registrationTimeType
     * @param doctorId
     * @param hospitalId
     * @param status
     * @return
     */
    Integer selectOrderCountByDocIdAndDateAndHosIdAndStateAndStatus(@Param("statesNum") String statesNum, @Param("registrationDate") String registrationDate, @Param("registrationTimeType") Integer registrationTimeType, @Param("doctorId") Long doctorId, @Param("hospitalId") Long hospitalId, @Param("status") Integer status);

    /**
     * 根据id修改订单状态
     *
     * @param id
     * @param state
     * @param date
     */
    Integer updateRegistrationOrderStateById(@Param("id") Long id, @Param("state") Integer state, @Param("updateTime") Date date);

    /**
     * 根据外部订单id修改状态、支付时间、微信交易号
     *
     * @param outTradeNo
     * @param state
     * @param payTime
     * @param transactionId
     * @return
     */
    Integer updateStateAndPayTimeAndTransactionIdByOutTradeNo(@Param("outTradeNo") String outTradeNo,
                                                              @Param("state") Integer state,
                                                              @Param("payTime") Date payTime,
                                                              @Param("transactionId") String transactionId);

    /**
     * 当日患者挂号信息
     *
     * @param doctorId
     * @param hospitalId
     * @param start
     * @param end
     * @param validStates
     * @return
     */
    List<RegistrationOrderDto> selectDoctorRegistrationOrderByDoctorIdAndDateAndStates(@Param("doctorId") Long doctorId,
                                                                                       @Param("hospitalId") Long hospitalId,
                                                                                       @Param("startDate") Date start,
                                                                                       @Param("endDate") Date end,
                                                                                       @Param("states") String validStates);

    /**
     * 根据用户ID、医院ID和就诊人ID查询挂号记录
     *
     * @param userId
     * @param hospitalId
     * @param patientIds
     * @param status
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderByUserIdAndHosIdAndPatientIds(@Param("userId") Long userId,
                                                                                       @Param("hospitalId") Long hospitalId,
                                                                                       @Param("patientIds") String patientIds,
                                                                                       @Param("status") Integer status);

    /**
     * 根据医院id和患者id和订单类型来查询订单记录
     *
     * @param patientId
     * @param hospitalId
     * @param status
     * @return
     */
    List<RegistrationOrderEntity> getRegistrationOrderByHospitalIddAndPatientId(@Param("patientId") Long patientId,
                                                                                @Param("hospitalId") Long hospitalId,
                                                                                @Param("status") Integer status);

    /**
     * 根据ID查询便捷挂号订单
     *
     * @param id
     * @return
     */
    RegistrationOrderEntity getRegistrationOrderById(@Param("id") Long id);

    /**
     * 查询订单列表
     *
     * @param searchOrderParamVo
     * @param pageNum
     * @param pageSize
     * @param status
     * @return
     */
    List<RegistrationOrderEntity> getRegistrationOrderPageBySearchParam(@Param("searchOrderParamVo") SearchOrderParamVo searchOrderParamVo,
                                                                        @Param("pageNum") Integer pageNum,
                                                                        @Param("pageSize") Integer pageSize,
                                                                        @Param("status") Integer status);

    /**
     * 查询订单总量
     *
     * @param searchOrderParamVo
     * @param status
     * @return
     */
    Integer getRegistrationOrderCountBySearchParam(@Param("searchOrderParamVo") SearchOrderParamVo searchOrderParamVo, @Param("status") Integer status);

    /**
     * 根据医院ID、挂号日期和状态查询挂号订单数量
     *
     * @param hospitalId
     * @param now
     * @param validStates
     * @param registrationTimeType 1 morning, 2 afternoon, null both
     * @return
     */
    Integer selectRegistrationOrderCountByHospitalIdAndDateAndState(@Param("hospitalId") Long hospitalId, @Param("registrationDate") LocalDate now, @Param("statesNum") String validStates, @Param("registrationTimeType") Integer registrationTimeType);

    /**
     * 每个医生就诊情况
     *
     * @param validStates
     * @param hospitalId
     * @param startDate
     * @param endDate
     * @return
     */
    List<DoctorVisitingVo> getEachDoctorVisitingCount(@Param("statesNum") String validStates,
                                                      @Param("hospitalId") Long hospitalId,
                                                      @Param("startDate") String startDate,
                                                      @Param("endDate") String endDate);

    /**
     * 每日就诊人数
     *
     * @return
     */
    @MapKey("registration_date")
    Map<Date, Object> selectEachDateVisitingByHosIdAndStartDateAndEndDateAndStatusAndState(@Param("hospitalId") Long hospitalId,
                                                                                           @Param("startDate") String startDate,
                                                                                           @Param("endDate") String endDate,
                                                                                           @Param("statesNum") String validStates);

    /**
     * 根据医院id查询医院下面每个科室就诊人数情况
     *
     * @param statesNum
     * @param hospitalId
     * @param startDate
     * @param endDate
     * @return
     */
    @MapKey("detail_dep_name")
    Map<String, Object> getDetailDepVisitingByHospitalIdAndStartDateAndEndDateAndState(@Param("statesNum") String statesNum,
                                                                                       @Param("hospitalId") Long hospitalId,
                                                                                       @Param("startDate") String startDate,
                                                                                       @Param("endDate") String endDate);

    /**
     * 根据用户ID、就诊人ID、医院ID查询挂号订单数量
     *
     * @param userId
     * @param patientId
     * @param hospitalId
     * @param statesNum
     * @param status
     * @return
     */
    Integer selectRegistrationOrderCountByHosIdAndPatientIdAndUserId(@Param("userId") Long userId,
                                                                     @Param("patientId") Long patientId,
                                                                     @Param("hospitalId") Long hospitalId,
                                                                     @Param("statesNum") String statesNum,
                                                                     @Param("status") Integer status);

    /**
     * 翻页查询订单列表
     * @param patientIds
     * @param searchOrderParamVo
     * @param pageNum
     * @param pageSize
     * @return
     */
    List<RegistrationOrderEntity> getRegistrationOrderPageByPatientListAndSearchOrderParamVo(@Param("patientIds") String patientIds,
                                                                        @Param("searchOrderParamVo") SearchOrderParamVo searchOrderParamVo,
                                                                        @Param("pageNum") Integer pageNum,
                                                                        @Param("pageSize") Integer pageSize);

    /**
     * 总量查询订单总量
     * @param patientIds
     * @param searchOrderParamVo
     * @return
     */
    Integer getRegistrationOrderCountByPatientListAndSearchOrderParamVo(@Param("patientIds") String patientIds,
                                                                        @Param("searchOrderParamVo") SearchOrderParamVo searchOrderParamVo);

    /**
     * 根据外部订单号查询挂号订单信息
     * @param outTradeNo
     * @return
     */
    RegistrationOrderEntity selectRegistrationOrderByOutTradeNo(@Param("outTradeNo") String outTradeNo);

    /**
     * 查询对应状态下是否也存在相同的挂号订单
     * @param state
     * @param docId
     * @param patientId
     * @param date
     * @param registrationTimeType
     * @param hosId
     * @param status
     * @return
     */
    RegistrationOrderEntity selectRegistrationOrderByStateAndPatientIdAndDocIdAndHosIdAndRegistrationDateAndTimeType(@Param("state") Integer state,
                                                                                   @Param("doctorId") Long docId,
                                                                                   @Param("patientId") Long patientId,
                                                                                   @Param("registrationDate") String date,
                                                                                   @Param("registrationTimeType") Integer registrationTimeType,
                                                                                   @Param("hospitalId") Long hosId,
                                                                                   @Param("status") Integer status);

    /**
     * 根据医生ID和日期和其他状态量 查询订单数量【其他状态量 已退号、未支付、订单取消】
     * @param doctorId
     * @param date
     * @param statesNum
     * @param status
     * @return
     */
    Integer getRegistrationOrderByDoctorIdAndDateAndStateAndStatus(@Param("doctorId") Long doctorId,
                                                                   @Param("date") LocalDate date,
                                                                   @Param("statesNum") String statesNum,
                                                                   @Param("status") Integer status);

    /**
     * 统计医院在一段时间内挂号统计
     * @param hospitalId
     * @param start
     * @param end
     * @param states
     * @return
     */
    List<CountOrderDto> countOrderByHospitalIdAndRegistrationDate(@Param("hospitalId") Long hospitalId,
                                                    @Param("startDate") Date start,
                                                    @Param("endDate") Date end,
                                                    @Param("states") String states);

    /**
     * 删除与该患者相关的所有挂号信息，适用于解绑就诊人
     * @param patientId
     * @param status
     */
    void updateRegistrationOrderStatusByPatientIdAndStatus(@Param("patientId") Long patientId,
                                                           @Param("status") Integer status);

    /**
     * 通过日期和时间类型以及原状态修改订单状态
     * @param localDate
     * @param registrationTimeType
     * @param newState
     * @param oldState
     */
    void updateRegistrationOrderStateByDateAndTimeTypeAndState(@Param("localDate") LocalDate localDate,
                                                               @Param("registrationTimeType") Integer registrationTimeType,
                                                               @Param("newState") Integer newState,
                                                               @Param("oldState") Integer oldState);

    /**
     * 通过User和state和status查询订单数
     * @param userId
     * @param state
     * @param status
     * @return
     */
    Integer selectRegistrationOrderCountByUserIdAndStateAndStatus(@Param("userId") Long userId,
                                            @Param("statesNum")  String state,
                                            @Param("status") Integer status);

    /**
     * 通过就诊人id和state和status查询订单数
     * @param patientId
     * @param state
     * @param status
     * @return
     */
    Integer selectRegistrationOrderCountByPatientIdAndStateAndStatus(@Param("patientId") Long patientId,
                                                                     @Param("statesNum") String state,
                                                                     @Param("status") Integer status);

    /**
     * 通过医生ID和状态查询挂号订单
     * @param id
     * @param status
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderByDoctorIdAndStatus(@Param("doctorId") Long id,
                                                                 @Param("status") Integer status);

    /**
     * 查询上午过期订单
     * @param localDate
     * @param registrationTimeType
     * @param state
     * @return
     */
    List<RegistrationOrderEntity> selectTimeOutRegistrationOrderByDateInAm(@Param("localDate") LocalDate localDate,
                                                             @Param("registrationTimeType") Integer registrationTimeType,
                                                             @Param("state") Integer state);

    /**
     * 查询下午过期订单
     * @param localDate
     * @param state
     * @return
     */
    List<RegistrationOrderEntity> selectTimeOutRegistrationOrderByDateInPM(@Param("localDate") LocalDate localDate,
                                                                            @Param("state") Integer state);

    /**
     * 根据医生和就诊人分页查询
     * @param doctorId
     * @param patientId
     * @param status
     * @param pageNum
     * @param pageSize
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderPageByDoctorIdAndPatientIdAndStatus(@Param("doctorId") Long doctorId,
                                                                                   @Param("patientId") Long patientId,
                                                                                   @Param("status") Integer status,
                                                                                   @Param("pageNum")  int pageNum,
                                                                                   @Param("pageSize") Integer pageSize);

    /**
     * 通过日期和原状态修改订单状态
     * @param localDate
     * @param newState
     * @param oldState
     */
    void updateRegistrationOrderStateByDateAndState(@Param("localDate") LocalDate localDate,
                                                    @Param("newState") Integer newState,
                                                    @Param("oldState") Integer oldState);

    /**
     * 分页查询医生名下患者挂号订单
     * @param doctorId
     * @param pageNum
     * @param pageSize
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderPageByDoctorId(@Param("doctorId") Long doctorId,
                                                                        @Param("pageNum") Integer pageNum,
                                                                        @Param("pageSize") Integer pageSize);

    /**
     * 查询医生名下患者挂号总量
     * @param doctorId 医生ID
     * @return
     */
    Integer selectRegistrationOrderCountByDoctorId(@Param("doctorId") Long doctorId);

    /**
     * 批量查询订单信息
     * @param idList
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderByIdList(@Param("idList") List<Long> idList);

    /**
     * 通过日期获取医生名下挂号总量
     * @param doctorId
     * @param localDate
     * @param states
     * @return
     */
    Integer selectRegistrationOrderCountByDoctorIdAndStates(@Param("doctorId") Long doctorId, @Param("localDate") LocalDate localDate, @Param("states") String states);

    /**
     * 通过外部订单号和原状态修改状态
     * @param outTradeNo
     * @param oldState
     * @param newState
     * @return
     */
    Integer updateRegistrationOrderStateByOutTradeNoAndState(@Param("outTradeNo") String outTradeNo,
                                                             @Param("oldState") Integer oldState,
                                                             @Param("newState") Integer newState);

    /**
     * 通过医生id和就诊人id和状态查询订单数量
     * @param doctorId
     * @param patientId
     * @param status
     * @return
     */
    Integer selectRegistrationOrderCountByDoctorIdAndPatientIdAndStatus(@Param("doctorId") Long doctorId,
                                                                        @Param("patientId") Long patientId,
                                                                        @Param("status") Integer status);

    /**
     * 根据医生ID和就诊人ID查询订单列表
     * @param doctorId
     * @param patientId
     * @param status
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderByDoctorIdAndAndPatientIdAndStatus(@Param("doctorId") Long doctorId,
                                                                                @Param("patientId") Long patientId,
                                                                                @Param("status") Integer status);

    /**
     * 根据时间和医院和状态查询订单量
     * @param beginTime
     * @param endTime
     * @param hospitalIds
     * @param validOrderState
     * @return
     */
    Integer selectRegistrationOrderByCreateDateAndHospitalIdsAndStates(@Param("startDate") String beginTime,
                                                                       @Param("endDate") String endTime,
                                                                       @Param("hospitalIds") String hospitalIds,
                                                                       @Param("states") String validOrderState);

    /**
     * 根据时间 医院id和状态查询折线图
     * @param beginTime
     * @param endTime
     * @param hospitalIds
     * @param validOrderState
     * @return
     */
    List<RegistrationOrderLineChartVo> selectLineChartRegistrationOrderByCreateTimeRangeAndHospitalIdsAndStates(@Param("startDate") String beginTime,
                                                                                                                    @Param("endDate") String endTime,
                                                                                                                    @Param("hospitalIds") String hospitalIds,
                                                                                                                    @Param("states") String validOrderState);

    /**
     * 根据用户ID和就诊人ID和医院ID和状态查询订单
     * @param userId
     * @param patientId
     * @param hospitalId
     * @param validStates
     * @return
     */
    List<RegistrationOrderEntity> selectRegistrationOrderByUserIdAndPatientIdAndHospitalIdAndStates(@Param("userId") Long userId,
                                                                                @Param("patientId") Long patientId,
                                                                                @Param("hospitalId") Long hospitalId,
                                                                                @Param("states") String validStates);
}
