package com.tormeria.server.service;

import com.tormeria.common.model.RegistrationOrderEntity;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.RegistrationOrderVo;
import com.tormeria.common.vo.SearchOrderParamVo;
import com.tormeria.framework.common.PageResult;
import com.tormeria.server.dto.RegistrationOrderDto;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.vo.CountOrderVo;
import com.tormeria.server.vo.DoctorVisitingVo;
import com.tormeria.server.vo.RegistrationOrderExcelVo;
import com.tormeria.server.vo.RegistrationOrderLineChartVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registration booking flow mirrors the examination one: a confirm record keyed by uuid becomes an
 * order after a patient is chosen, is paid through WeChat, and is then moved by the scheduled
 * AM/PM state sweeps.
 */
public interface RegistrationOrderService {

    /**
     * 预约挂号的确认信息保存,并返回图片上二维码的内容
     * @param registrationOrderVo 挂号信息
     * @return 挂号确认信息的uuid
     */
    String createRegistrationConfirmInfo(RegistrationOrderVo registrationOrderVo) throws RegistrationOrderException;

    /**
     * 根据订单号更新订单状态 微信返回的订单号创建时间
     * @param outTradeNo
     * @param orderState
     * @param payTime
     * @param transactionId
     * @return
     */
    Integer updateStateAndPayTimeAndTransactionIdByOutTradeNo(String outTradeNo, Integer orderState, Date payTime, String transactionId);

    /**
     * 根据userid和医院id返回挂号订单信息
     * @param userId
     * @param hospitalId
     * @param patientId
     * @return
     * @throws RegistrationOrderException
     */
    List<RegistrationOrderVo> getRegistrationOrderByUserIdAndHosIdSelectivePatientId(Long userId, Long hospitalId, Long patientId) throws RegistrationOrderException;

    /**
     * 查询时间段内该医生的挂号数量
     * @param doctorId
     * @param hospitalId
     * @param startDate
     * @param endDate
     * @return 查询结果
     */
    Map<String, RegistrationOrderDto> selectDoctorRegistrationOrderByDoctorIdAndDate(Long doctorId, Long hospitalId, Date startDate, Date endDate);

    /**
     * 根据挂号确认信息uuid查询确认信息
     * @param confirmInfoUuid 挂号确认信息uuid
     * @return 挂号确认信息
     * @throws RegistrationOrderException
     */
    RegistrationOrderVo getRegistrationConfirmInfoByConfirmInfoUuid(String confirmInfoUuid) throws RegistrationOrderException;

    /**
     * 保存挂号信息
     * @param confirmInfoUuid 挂号确认信息uuid
     * @return 挂号信息
     * @throws RegistrationOrderException
     */
    RegistrationOrderVo saveRegistrationOrder(String confirmInfoUuid) throws RegistrationOrderException;

    /**
     * Sets a registration order to the given state by primary key; the Integer return is the
     * affected row count, as with the other update methods here.
     */
    Integer updateRegistrationOrderStateById(Long id, Integer state);

    /**
     * 根据医生id、就诊日期和就诊地点查询该天挂该医生号的数量
     * @param statesNum
     * @param registrationDate
     * @param registrationTimeType
     * @param doctorId
     * @param hospitalId
     * @param status
     * @return
     */
    Integer selectOrderCountByDocIdAndDateAndHosIdAndStatus(String statesNum, String registrationDate, Integer registrationTimeType, Long doctorId, Long hospitalId, Integer status);

    /**
     * 选择就诊人后将confirmInfo存入数据库并创建订单
     * @param confirmInfoUuid 确认页面uuid
     * @param patientId 就诊人id
     * @return 挂号订单信息
     * @throws RegistrationOrderException
     */
    RegistrationOrderVo updateConfirmInfoPatientInfoByUuid(String confirmInfoUuid, Long patientId) throws RegistrationOrderException;

    /**
     * 通过hospitalId和patientId查询订单
     * @param patientId
     * @param hospitalId
     * @return
     * @throws RegistrationOrderException
     */
    List<RegistrationOrderVo> getRegistrationOrderByHospitalIdAndPatientId(Long patientId, Long hospitalId) throws RegistrationOrderException;

    /**
     * 根据订单id返回订单详细信息
     * @param orderId 订单id
     * @return
     * @throws RegistrationOrderException
     */
    RegistrationOrderVo getRegistrationOrderById(Long orderId) throws RegistrationOrderException;

    /**
     * 函数描述 分页查询
     *
     * @param orderParamVo 搜索条件
     * @param pageNo       页码
     * @param pageSize     页码大小
     * @return 返回结果
     */
    PageResult<List<RegistrationOrderVo>> getRegistrationOrderPageBySearchParam(SearchOrderParamVo orderParamVo, Integer pageNo, Integer pageSize) throws RegistrationOrderException;

    /**
     * 返回指定医院一天的挂号量
     * @param hospitalId 医院id
     * @param registrationTimeType 1 上午, 2 下午, null 全天
     * @return
     */
    Integer getCurrentDateNewRegistrationOrderByHospitalId(Long hospitalId, Integer registrationTimeType);

    /**
     * 根据医院id返回每位医生挂号的数量
     * @param hospitalId 医院id
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return 返回医生的名字和挂号数量
     */
    List<DoctorVisitingVo> getEachDoctorVisitingCount(Long hospitalId, String startDate, String endDate);

    /**
     * 返回雷达图数据
     * @param hospitalId 医院id
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return
     */
    Map<String, Object> getRadarChartOfDepByHospitalId(Long hospitalId, String startDate, String endDate);

    /**
     * 返回历史绘图数据
     * @param hospitalId 医院id
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return
     */
    Map<String, Object> getLineChartData(Long hospitalId, String startDate, String endDate);

    /**
     * 根据订单状态、机构id、用户id、就诊人id查看订单数量
     * @param userId
     * @param patientId
     * @param hospitalId
     * @param statesNum
     * @param status
     * @return
     */
    Integer selectRegistrationOrderCountByHosIdAndPatientIdAndUserId(Long userId, Long patientId, Long hospitalId, String statesNum, Integer status );

    /**
     * 分页显示医生预约记录
     * @param orderParamVo 搜索条件
     * @param pageNo       页码
     * @param pageSize     页码大小
     * @return
     */
    PageResult<List<RegistrationOrderVo>> getDoctorRegistrationAppointmentBySearchParam(SearchOrderParamVo orderParamVo, Integer pageNo, Integer pageSize) throws RegistrationOrderException;

    /**
     * 挂号订单统一下单（微信支付）
     * @param orderId 挂号订单id
     * @param ip      客户端ip
     * @return
     * @throws RegistrationOrderException
     */
    WechatUnifiedOrderResultVo registrationUnifiedOrder(Long orderId, String ip) throws RegistrationOrderException;

    /**
     * 根据订单号查询订单信息
     * @param outTradeNo 商品订单号
     * @return
     */
    RegistrationOrderEntity selectRegistrationOrderByOutTradeNo(String outTradeNo);

    /**
     * 应该在0：30和12:30定时来更新上午的数据
     * 更新上午挂号订单的状态
     */
    void updateRegistrationOrderStateInAM();

    /**
     *  应该在00：30和18:30定时来更新下午的数据
     *  更新下午挂号订单的状态
     */
    void updateRegistrationOrderStateInPM();

    /**
     * 根据用户id和预约类型查询挂号订单数量
     * @param userId 用户id
     * @param condition 查询条件
     * @return
     */
    Integer selectRegistrationOrderCountByUserIdAndState(Long userId, String condition);

    /**
     * 根据医生id和预约类型查询挂号订单数量
     * @param doctorId 医生id
     * @param condition 查询条件
     * @return
     */
    Integer selectRegistrationOrderByDoctorIdAndState(Long doctorId, String condition);

    /**
     * 根据就诊人信息和预约类型查询挂号订单数量
     * @param patientId 就诊人id
     * @param condition 查询条件
     * @return
     */
    Integer selectRegistrationOrderCountByPatientIdAndState(Long patientId, String condition);

    /**
     * 设置日期，查询该日期下所有已经有订单的出诊和门诊
     * @param hospitalId
     * @param startDate
     * @param endDate
     * @return
     */
    List<CountOrderVo> countOrderVoByHospitalIdAndRegistrationDate(Long hospitalId, String startDate, String endDate);

    /**
     * 检索当天预约信息
     * @param doctorId
     * @return
     */
    List<RegistrationOrderVo> retrieveRegistrationOrderByDoctorId(Long doctorId)throws RegistrationOrderException ;

    /**
     * 申请退款
     * @param id
     * @throws RegistrationOrderException
     */
    void applyRefund(Long id)throws RegistrationOrderException ;

    /**
     * 根据医生id和就诊人id查询订单
     * @param doctorId
     * @param patientId
     * @return
     * @throws RegistrationOrderException
     */
    List<RegistrationOrderVo> retrieveRegistrationOrderByDoctorIdAndPatientId(Long doctorId, Long patientId)throws RegistrationOrderException;

    /**
     * 同意退款
     * @param orderId
     * @throws RegistrationOrderException
     */
    void agreeRefund(Long orderId)throws RegistrationOrderException;

    /**
     * Pages a doctor's registration orders; pageNo and pageSize follow the same convention as the
     * other paged queries in this interface.
     */
    PageResult<List<RegistrationOrderVo>> retrieveRegistrationOrderPageByDoctorId(Long doctorId, Integer pageNo, Integer pageSize) throws RegistrationOrderException;

    /**
     * 根据id列表查询导出excel的数据
     * @param list
     * @return
     */
    List<RegistrationOrderExcelVo> selectRegistrationOrderByIdList(List<Long> list) throws RegistrationOrderException;

    /**
     * 修改当前预约信息为已签到
     * @param doctorId
     * @return
     */
    Integer retrieveDoctorCurrentDayRegistrationOrder(Long doctorId);

    /**
     * 拒绝退款
     * @param outTradeNo
     * @param oldState
     * @param newState
     */
    Integer updateRegistrationOrderStateByOutTradeNoAndState(String outTradeNo, Integer oldState, Integer newState);

    /**
     * 查询有效订单
     * @param doctorId
     * @param hospitalId
     * @param startDate
     * @param endDate
     * @return
     */
    Map<String, RegistrationOrderDto> selectValidDoctorRegistrationOrderByDoctorIdAndDate(Long doctorId, Long hospitalId, Date startDate, Date endDate);

    /**
     * 分页根据doctorId和patientId获取预约订单
     * @param doctorId 医生id
     * @param patientId 就诊人id
     * @param pageNo 页码
     * @param pageSize 大小
     * @return
     * @throws RegistrationOrderException
     */
    PageResult<List<RegistrationOrderVo>> retrieveRegistrationOrderPageByDoctorIdAndPatientId(Long doctorId, Long patientId, Integer pageNo, Integer pageSize) throws RegistrationOrderException ;

    /**
     * Start and end times are passed as strings, so their format has to match what the
     * implementation parses.
     */
    Integer getRegistrationOrderByCreateTime(String startTime, String endTime);


    /**
     * Line chart points over a creation time range, taking string bounds the same way as the count
     * method above.
     */
    List<RegistrationOrderLineChartVo> getLineChartDataByCreateTimeRange(String startTime, String endTime);

    /**
     * 根据就诊人信息查看常用挂号人
     * @param userId 用户id
     * @param patientId 就诊人id
     * @param hospitalId 医院id
     * @param patientStates 订单状态
     * @return
     * @throws RegistrationOrderException
     */
    List<RegistrationOrderVo> selectRegistrationOrderByUserIdAndPatientIdAndHospitalIdAndStates(Long userId, Long patientId, Long hospitalId, String patientStates) throws RegistrationOrderException;
}
