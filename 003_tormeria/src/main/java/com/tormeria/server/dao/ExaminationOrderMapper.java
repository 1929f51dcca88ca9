package com.tormeria.server.dao;

import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.server.vo.SearchExaminationOrderParamVo;
import com.github.pagehelper.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper for convenience outpatient transaction records, covering registration and examination
 * orders. State changes that take an old state only succeed when the row still holds it, so a
 * returned count of zero means another update got there first and callers should treat that as
 * lost, not retry blindly. The states argument of the user and patient lookup is a comma separated
 * string such as the constants in RegistrationOrderStateConstant, not a list; selectByViewId
 * returns a list because one view id can cover several orders.
 */
@Mapper
public interface ExaminationOrderMapper {

    /**
     * 根据ID删除检查 检验 便民门诊 交易信息
     *
     * @param id
     * @return
     */
    int deleteById(Long id);

    /**
     * 插入检查 检验 便民门诊 交易信息
     *
     * @param examinationOrderEntity
     * @return
     */
    int insert(ExaminationOrderEntity examinationOrderEntity);

    /**
     * 动态插入检查 检验 便民门诊 交易信息
     *
     * @param examinationOrderEntity
     * @return
     */
    Long insertSelective(ExaminationOrderEntity examinationOrderEntity);

    /**
     * 根据ID查询对应的检查 检验 便民门诊 交易信息
     *
     * @param id
     * @return
     */
    ExaminationOrderEntity selectById(Long id);

    /**
     * 根据ID动态更新检查 检验 便民门诊 交易信息
     *
     * @param examinationOrderEntity
     * @return
     */
    int updateByIdSelective(ExaminationOrderEntity examinationOrderEntity);

    /**
     * 根据外部订单号和原状态修改状态
     * @param outTradeNo
     * @param state
     * @param oldState
     * @return
     */
    int updateExaminationOrderStateByOutTradeNoAndState(@Param("outTradeNo") String outTradeNo, @Param("newState") Integer state, @Param("oldState") Integer oldState);

    /**
     * 根据外部订单号查询检查 检验 便民门诊 交易信息
     *
     * @param orderId
     * @return
     */
    ExaminationOrderEntity selectByOutTradeNo(String orderId);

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
     * 根据订单ID更新订单状态
     *
     * @param id
     * @param state
     * @return
     */
    Integer updateExaminationOrderStateById(@Param("id") Long id, @Param("state") Integer state);

    /**
     * 根据SearchExaminationOrderParamVo翻页查询
     *
     * @param searchExaminationOrderParamVo
     * @return
     */
    Page<ExaminationOrderEntity> getExaminationOrderPageBySearchExaminationOrderParam(SearchExaminationOrderParamVo searchExaminationOrderParamVo);

    /**
     * 批量修改订单状态
     *
     * @param state
     * @param idList
     */
    void batchUpdateExaminationOrderState(@Param("state") Integer state, @Param("idList") List<Long> idList);

    /**
     * 根据viewId和原状态更新状态
     * @param newState
     * @param viewId
     * @param oldState
     * @return
     */
    Integer updateExaminationOrderStateByViewIdAndState(@Param("newState") Integer newState, @Param("viewId") String viewId, @Param("oldState") Integer oldState);

    /**
     * 根据用户ID和就诊人ID和医院ID和状态查询订单
     *
     * @param userId
     * @param patientId
     * @param hospitalId
     * @param validStates
     * @return
     */
    List<ExaminationOrderEntity> selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(@Param("userId") Long userId,
                                                                                                  @Param("patientId") Long patientId,
                                                                                                  @Param("hospitalId") Long hospitalId,
                                                                                                  @Param("states") String validStates);

    /**
     * 根据ViewId查询检查 检验 便民门诊 交易信息
     * @param orderId
     * @return
     */
    List<ExaminationOrderEntity> selectByViewId(String orderId);
}
