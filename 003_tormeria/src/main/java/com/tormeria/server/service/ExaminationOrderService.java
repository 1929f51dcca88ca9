package com.tormeria.server.service;

import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.ExaminationOrderVo;
import com.tormeria.framework.common.PageResult;
import com.tormeria.server.exception.ExaminationOrderException;
import com.tormeria.server.vo.SearchExaminationOrderParamVo;

import java.util.Date;
import java.util.List;

/**
 * Examination booking flow: a confirm record is created and identified by a uuid, a patient is
 * attached to it, the order is created, and WeChat unified ordering is done by order id.
 */
public interface ExaminationOrderService {
    /**
     * 创建检查预约确认信息
     * @param examinationOrderVo 检查预约信息
     * @return 检查确认信息的uuid
     * @throws ExaminationOrderException
     */
    String createExaminationRegistrationConfirmInfo(ExaminationOrderVo examinationOrderVo) throws ExaminationOrderException;

    /**
     * 获取检查预约确认信息
     * @param viewId 检查确认信息uuid
     * @return
     * @throws ExaminationOrderException
     */
    ExaminationOrderVo getExaminationRegistrationConfirmInfoByViewId(String viewId) throws ExaminationOrderException;

    /**
     * 更新检查预约确认信息
     * @param viewId 检查确认信息uuid
     * @param patientId 就诊人id
     * @throws ExaminationOrderException
     */
    void updateExaminationRegistrationConfirmInfo(String viewId, Long patientId) throws ExaminationOrderException;

    /**
     * 就诊人选择完毕后将确认信息存入数据库并创建订单
     * @param confirmInfoUuid 检查确认信息uuid
     * @return 检查订单信息
     * @throws ExaminationOrderException
     */
    ExaminationOrderVo createExaminationRegistrationOrder(String confirmInfoUuid) throws ExaminationOrderException;

    /**
     * 支付检查订单
     * @param orderId 检查订单
     * @param ip 客户端ip
     * @return WechatUnifiedOrderResultVo统一下单请求结果包装对象
     * @throws ExaminationOrderException
     */
    WechatUnifiedOrderResultVo examinationUnifiedOrder(Long orderId, String ip) throws ExaminationOrderException;

    /**
     * 根据订单号查询体检订单并更新订单状态
     * @param outTradeNo 订单号
     * @param newState 新订单状态
     * @param oldState 旧订单状态
     * @return 1修改成功 0修改失败
     */
    int updateExaminationOrderStateByOutTradeNoAndState(String outTradeNo, Integer newState, Integer oldState);

    /**
     * 创建订单
     * @param confirmInfoUuid
     * @return
     */
    Long createExaminationOrder(String confirmInfoUuid) throws ExaminationOrderException;

    /**
     * 根据订单号查询订单
     * @param outTradeNo
     * @return
     */
    ExaminationOrderEntity selectExaminationOrderByOutTradeNo(String outTradeNo);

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
     * 根据订单id修改订单状态
     * @param orderId
     * @param state
     * @return
     */
    Integer updateExaminationOrderStateById(Long orderId, Integer state);

    /**
     * 根据id取消订单
     * @param orderId
     */
    void cancelExaminationOrderById(Long orderId);

    /**
     * 根据id获取体检订单的详情
     * @param orderId
     * @return
     * @throws ExaminationOrderException
     */
    ExaminationOrderVo getExaminationOrderDetail(Long orderId) throws ExaminationOrderException;

    /**
     * 搜索预约列表
     * @param searchParam
     * @param pageNo
     * @param pageSize
     * @return
     */
    PageResult<List<ExaminationOrderVo>> getExaminationOrderPageBySearchExaminationOrderParam(SearchExaminationOrderParamVo searchParam, Integer pageNo, Integer pageSize);

    /**
     * 批量同意预约
     * @param orderIds
     */
    void batchAgreeExaminationOrder(List<Long> orderIds);

    /**
     * 批量拒绝预约
     * @param orderIds
     */
    void batchRefusedExaminationOrder(List<Long> orderIds);

    /**
     * 同意退款
     * @param outTradeNo
     */
    void agreeRefund(String outTradeNo) throws ExaminationOrderException;

    /**
     * 根据viewId和订单状态更新订单状态
     * @param newState
     * @param viewId
     * @param oldState
     * @return
     */
    Integer updateExaminationOrderStateByViewIdAndState(Integer newState, String viewId, Integer oldState);

    /**
     * 根据用户信息查询
     * @param userId
     * @param patientId
     * @param hospitalId
     * @param states
     * @return
     */
    List<ExaminationOrderVo> selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(Long userId, Long patientId, Long hospitalId, String states);

    /**
     * 根据orderId更新订单状态为过期
     * @param orderId
     */
    void expireExaminationOrderById(Long orderId);
}
