/*
 * Handles convenience-outpatient orders in two stages. First, a confirmation draft is built from
 * the user's patient, today's date and the hospital's fee for today, then cached in Redis as JSON
 * under a new viewId; the draft can be read back or have its patient changed. Later calls turn
 * that draft into a stored order: a registration order in the wait-pay state, or an examination
 * order in the wait-review state with one item row per examination. Each stored order gets a fresh
 * outTradeNo and a delayed RabbitMQ message. Other methods submit orders to WeChat Pay, request
 * full refunds, change states, and convert stored orders back into view objects.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.cache.client.RedisClient;
import com.tormeria.client.WechatPayClient;
import com.tormeria.common.enums.ExaminationOrderStateEnum;
import com.tormeria.common.model.ExaminationInfoEntity;
import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.common.model.WechatRefundRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.common.vo.ExaminationOrderVo;
import com.tormeria.framework.common.PageResult;
import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.framework.utils.JsonUtils;
import com.tormeria.framework.utils.MoneyUtils;
import com.tormeria.framework.utils.UuidUtils;
import com.tormeria.patient.client.PatientInfoClient;
import com.tormeria.patient.common.dto.PatientInfoDTO;
import com.tormeria.server.common.ExaminationOrderConstant;
import com.tormeria.server.dao.ConvenienceOutpatientServiceMapper;
import com.tormeria.server.dao.ExaminationOrderMapper;
import com.tormeria.server.dao.OrderExaminationInfoMapper;
import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;
import com.tormeria.server.entity.OrderExaminationInfoEntity;
import com.tormeria.server.exception.ExaminationOrderException;
import com.tormeria.server.service.ExaminationOrderService;
import com.tormeria.server.utils.RabbitMqUtils;
import com.tormeria.server.utils.RandomUtils;
import com.tormeria.server.vo.SearchExaminationOrderParamVo;
import com.tormeria.user.client.UserWeixinRelativeClient;
import com.tormeria.user.common.model.UserWeixinRelativeEntity;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 功能描述 创建便民门诊确认信息，确认信息返回，支付下单
 */
@Service
public class ExaminationOrderServiceImpl implements ExaminationOrderService {

    /**
     * Shared logger; the failure branches below log the remote ResultInfo before throwing or
     * returning.
     */
    private static final Logger log = LoggerFactory.getLogger(ExaminationOrderServiceImpl.class);

    /**
     * Message for any failed Redis or patient-service call; it tells the user the network timed
     * out and to retry.
     */
    public static final String NETWORK_TIME_OUT = "网络超时，请重试";

    /**
     * Trade type set on every unified-order request built in examinationUnifiedOrder.
     */
    public static final String JSAPI = "JSAPI";

    /**
     * 24*60*60 = 86400, the expiry value passed to redisClient.set each time a draft is written or
     * rewritten.
     */
    public static final int ONE_DAY = 24 * 60 * 60;

    /**
     * Thrown when a viewId no longer yields a draft, asking the user to register again.
     */
    public static final String CONFIRM_INFO_EXPIRED = "确认信息已过期，请重新挂号";

    /**
     * Store for confirmation drafts, keyed by viewId with the JSON of an ExaminationOrderVo as the
     * value.
     */
    @Autowired
    private RedisClient redisClient;

    /**
     * Remote patient service; every read of patient data in this class goes through it.
     */
    @Autowired
    private PatientInfoClient patientInfoClient;

    /**
     * Source of the per-weekday, per-hospital convenience outpatient schedule and its price.
     */
    @Autowired
    private ConvenienceOutpatientServiceMapper convenienceOutpatientServiceMapper;

    /**
     * Persistence for order rows; the viewId, outTradeNo and id lookups below all run through it.
     */
    @Autowired
    private ExaminationOrderMapper examinationOrderMapper;

    /**
     * Gives the WeChat bindings of a user, from which the payer's openid is taken.
     */
    @Autowired
    private UserWeixinRelativeClient userWeixinRelativeClient;

    /**
     * Client for WeChat unified order and refund; each call is made with the order's hospitalId.
     */
    @Autowired
    private WechatPayClient wechatPayClient;

    /**
     * Passed to RabbitMqUtils to send the delayed outTradeNo message after an order is inserted.
     */
    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * Persistence for the per-order examination item rows linked by examinationOrderId.
     */
    @Autowired
    private OrderExaminationInfoMapper orderExaminationInfoMapper;

    /**
     * Builds the draft without writing to the database. It resolves the user's patient (default
     * patient first, then last bound), masks the patient data into the vo, sets today's date,
     * department and today's fee, and caches the JSON for ONE_DAY. The returned viewId is the only
     * handle that later calls use to reach this draft.
     */
    @Override
    public String createExaminationRegistrationConfirmInfo(ExaminationOrderVo examinationOrderVo) throws ExaminationOrderException {

        //根据用户id与医院id获取患者信息
        PatientInfoDTO patientInfoDTO = getPatientInfoByUserIdAndHospitalId(examinationOrderVo.getUserId(), examinationOrderVo.getHospitalId());

        // The patient may be null when the user has none; the vo is then kept without patient
        // fields.
        examinationOrderVo = assignmentPatientInfoToExaminationOrderVo(examinationOrderVo, patientInfoDTO);

        // The random viewId becomes the Redis key and is later copied into every order row made
        // from this draft.
        String viewId = UuidUtils.generateUUID();

        examinationOrderVo.setViewId(viewId);
        examinationOrderVo.setExaminationDate(String.valueOf(LocalDate.now()));
        examinationOrderVo.setDetailDepName("便民门诊");
        // 获取便民门诊挂号费
        BigDecimal price = getConvenienceOutpatientRegistrationPrice(examinationOrderVo.getHospitalId());
        examinationOrderVo.setPayMoney(price);
        examinationOrderVo.setExaminationDate(String.valueOf(LocalDate.now()));
        // Marks the draft as a registration; convertExaminationOrderToExaminationOrderVo branches
        // on this value.
        examinationOrderVo.setTypes(ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES);
        // Cached after all fields are set, so a reader sees the complete draft.
        redisClient.set(viewId, JsonUtils.getBeanToJson(examinationOrderVo), ONE_DAY);

        return viewId;
    }

    @Override
    public ExaminationOrderVo getExaminationRegistrationConfirmInfoByViewId(String viewId) throws ExaminationOrderException {
        // Fails with NETWORK_TIME_OUT if Redis fails, or with CONFIRM_INFO_EXPIRED once the draft
        // is gone.
        return getExaminationRegistrationOrder(viewId);
    }

    /**
     * 更新就诊人信息
     *
     * @param viewId     viewId
     * @param patientId 更新的就诊人
     * @throws ExaminationOrderException
     */
    @Override
    public void updateExaminationRegistrationConfirmInfo(String viewId, Long patientId) throws ExaminationOrderException {
        // The new patient is checked before the draft is loaded, so a bad patientId leaves the
        // cached draft untouched.
        PatientInfoDTO patientInfoDTO = getPatientInfoDTO(patientId);
        if (patientInfoDTO == null) {
            throw new ExaminationOrderException("获取就诊人信息失败");
        }
        // 获取到已经确认的信息
        ExaminationOrderVo examinationOrderVo = getExaminationRegistrationOrder(viewId);
        //赋值就诊人信息
        examinationOrderVo = assignmentPatientInfoToExaminationOrderVo(examinationOrderVo, patientInfoDTO);

        //再次更新redis中的数值
        redisClient.set(viewId, JsonUtils.getBeanToJson(examinationOrderVo), ONE_DAY);

    }

    /**
     * Reads one patient by id. A non-success code is only logged, and whatever result the
     * ResultInfo holds is returned, possibly null. Callers treat null as "no patient data" through
     * assignmentPatientInfoToExaminationOrderVo.
     */
    private PatientInfoDTO getPatientInfoDTO(Long patientId) {
        //调用接口，获取数据库中最新数据
        ResultInfo<PatientInfoDTO> resultInfo = patientInfoClient.getPatientInfoById(patientId);
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch patient information from patient server. " + resultInfo.toString());
        }

        return resultInfo.getResult();
    }

    /**
     * Turns a draft into a stored registration order in the wait-pay state with a new outTradeNo.
     * The Redis draft is left in place. The returned vo carries the generated id, which
     * examinationUnifiedOrder needs to start payment.
     */
    @Override
    public ExaminationOrderVo createExaminationRegistrationOrder(String viewId) throws ExaminationOrderException {

        //获取经过确认后的检查项记录
        ExaminationOrderVo examinationOrderVo = getExaminationRegistrationOrder(viewId);

        //更新检查项信息状态
        examinationOrderVo.setState(ExaminationOrderStateEnum.STATE_WAIT_PAY.getValue());
        //生成out_trade_no
        String outTradeNo = RandomUtils.createOutTradeNo();

        //设置out_trade_no
        examinationOrderVo.setOutTradeNo(outTradeNo);

        //创建检查项实体
        ExaminationOrderEntity examinationOrderEntity = new ExaminationOrderEntity();

        // Copies the matching properties, including viewId, outTradeNo and state, onto the entity.
        BeanUtils.copyProperties(examinationOrderVo, examinationOrderEntity);

        //存入数据库
        examinationOrderMapper.insertSelective(examinationOrderEntity);
        //获取存入后的Id
        Long id = examinationOrderEntity.getId();

        examinationOrderVo.setId(id);
        // 发送延时消息，检查是否支付成功
        RabbitMqUtils.senderDelayedOrderOutTradeNo(rabbitTemplate, outTradeNo);

        return examinationOrderVo;
    }

    @Override
    public WechatUnifiedOrderResultVo examinationUnifiedOrder(Long id, String ip) throws ExaminationOrderException {
        // Order lookup by primary key. Its payMoney, outTradeNo, userId and hospitalId feed the
        // request built next.
        ExaminationOrderEntity examinationOrderEntity = examinationOrderMapper.selectById(id);
        //构建微信统一下单请求
        WechatUnifiedOrderRequestVo requestVo = createWeChatUnifiedOrderRequestVo(examinationOrderEntity);

        // The client IP and trade type are added after the helper builds body, fee, outTradeNo and
        // openid.
        requestVo.setSpbillCreateIp(ip);
        requestVo.setTradeType(JSAPI);
        ResultInfo<WechatUnifiedOrderResultVo> resultInfo = wechatPayClient.unifiedOrder(requestVo, examinationOrderEntity.getHospitalId());
        // Any non-success code becomes an ExaminationOrderException and logs the raw result. On
        // success, the client's result object is returned unchanged.
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Commit pay info failed, " + resultInfo.toString());
            throw new ExaminationOrderException("支付下单失败，请重试");
        }
        return resultInfo.getResult();
    }

    /**
     * 根据outTradeNo修改订单状态
     *
     * @param outTradeNo
     * @param newState
     * @param oldState
     * @return
     */
    @Override
    public int updateExaminationOrderStateByOutTradeNoAndState(String outTradeNo, Integer newState, Integer oldState) {
        // Pure delegation; the returned int is the mapper's update count, and callers can check it
        // to see whether the row was in oldState.
        return examinationOrderMapper.updateExaminationOrderStateByOutTradeNoAndState(outTradeNo, newState, oldState);
    }

    /**
     * Runs in one transaction with rollback on any Exception, so the order row and its item rows
     * are inserted together or not at all. The fee is the sum of the draft's item prices, not the
     * registration fee cached in the draft. The order is created in the wait-review state.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long createExaminationOrder(String viewId) throws ExaminationOrderException {
        //获取数据库中是否有viewId的记录
        List<ExaminationOrderEntity> examinationOrderEntities = examinationOrderMapper.selectByViewId(viewId);

        // Returns null without inserting when exactly two rows already share this viewId; other
        // counts continue.
        if (examinationOrderEntities != null && examinationOrderEntities.size() == 2) {
            log.error("便民门诊检查项订单重复创建");
            return null;
        }

        //获取经过确认后的检查项记录
        ExaminationOrderEntity examinationOrderEntity = new ExaminationOrderEntity();

        // The draft is read after the duplicate check, so a repeated call skips the Redis and
        // patient lookups.
        ExaminationOrderVo examinationOrderVo = getExaminationRegistrationOrder(viewId);

        //赋值
        BeanUtils.copyProperties(examinationOrderVo, examinationOrderEntity);

        // Each order gets its own outTradeNo, even when it shares a viewId with a registration
        // order.
        String outTradeNo = RandomUtils.createOutTradeNo();

        examinationOrderEntity.setOutTradeNo(outTradeNo);

        //设置检测记录类型
        examinationOrderEntity.setTypes(ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_EXAMINATION_TYPES);

        examinationOrderEntity.setExaminationDate(String.valueOf(LocalDate.now()));

        examinationOrderEntity.setState(ExaminationOrderStateEnum.STATE_WAIT_REVIEW.getValue());

        //计算检查费
        List<ExaminationInfoEntity> examinationInfoEntityList = examinationOrderVo.getExaminationInfoEntityList();

        // Computed from the draft's item list; the payMoney copied from the draft is replaced on
        // the next line.
        BigDecimal price = calcExaminationTotalPrice(examinationInfoEntityList);

        examinationOrderEntity.setPayMoney(price);

        // Must run before the mapping below, which reads examinationOrderEntity.getId() for each
        // item row.
        examinationOrderMapper.insertSelective(examinationOrderEntity);

        //转换examinationInfoEntityList为orderExaminationInfoEntityList
        List<OrderExaminationInfoEntity> orderExaminationInfoEntityList = examinationInfoEntityList.stream().map(examinationInfoEntity -> {
            // One row per draft item. The item's own id is kept in examinationInfoId so that the
            // conversion back to a vo can restore it.
            OrderExaminationInfoEntity orderExaminationInfoEntity = new OrderExaminationInfoEntity();
            BeanUtils.copyProperties(examinationInfoEntity, orderExaminationInfoEntity);
            orderExaminationInfoEntity.setStatus(1);
            orderExaminationInfoEntity.setExaminationOrderId(examinationOrderEntity.getId());
            orderExaminationInfoEntity.setExaminationInfoId(examinationInfoEntity.getId());
            orderExaminationInfoEntity.setTypes(examinationInfoEntity.getTypes());
            return orderExaminationInfoEntity;
        }).collect(Collectors.toList());
        //给order检查项表赋值
        orderExaminationInfoMapper.batchInsert(orderExaminationInfoEntityList);

        // 定时检查订单状态，是否支付成功
        RabbitMqUtils.senderDelayedOrderOutTradeNo(rabbitTemplate, outTradeNo);

        return examinationOrderEntity.getId();
    }

    /**
     * 检查费用计算
     *
     * @param examinationInfoEntityList 检查信息
     * @return 检查费用
     */
    private BigDecimal calcExaminationTotalPrice(List<ExaminationInfoEntity> examinationInfoEntityList) {
        // Each price is converted with changeY2F to an int, the ints are summed, and changeF2Y
        // turns the sum back. With fen units, as the comment in createWeChatUnifiedOrderRequestVo
        // states, 12.50 and 30.00 become 1250 + 3000 = 4250, then 42.50. An empty list sums to 0.
        Integer priceUnitFen = examinationInfoEntityList.stream().mapToInt(examinationInfoEntity -> MoneyUtils.changeY2F(examinationInfoEntity.getPrice())).sum();
        return MoneyUtils.changeF2Y(priceUnitFen);
    }

    /**
     * 根据outTradeNo查询一条订单记录
     *
     * @param outTradeNo outTradeNo
     * @return 查询到的订单
     */
    @Override
    public ExaminationOrderEntity selectExaminationOrderByOutTradeNo(String outTradeNo) {
        // Returns the mapper's single row for the outTradeNo, or whatever the mapper gives when
        // none matches.
        return examinationOrderMapper.selectByOutTradeNo(outTradeNo);
    }

    /**
     * 更新订单状态、 支付时间和微信交易号
     *
     * @param outTradeNo     outTradeNo
     * @param state          订单状态
     * @param dateTime       时间
     * @param transactionId transactionId
     * @return 更新的条数
     */
    @Override
    public Integer updateStateAndPayTimeAndTransactionIdByOutTradeNo(String outTradeNo, Integer state, Date dateTime, String transactionId) {
        // Delegation. State, pay time and transaction id are written in one mapper call, and the
        // update count is returned.
        return examinationOrderMapper.updateStateAndPayTimeAndTransactionIdByOutTradeNo(outTradeNo, state, dateTime, transactionId);
    }

    /**
     * 根据订单id更新订单状态
     *
     * @param id    主键id
     * @param state 订单状态
     * @return 更新的条数
     */
    @Override
    public Integer updateExaminationOrderStateById(Long id, Integer state) {
        // Sets the state with no check on the current state, and returns the mapper's update
        // count.
        return examinationOrderMapper.updateExaminationOrderStateById(id, state);
    }

    /**
     * 取消订单
     *
     * @param id id
     */
    @Override
    public void cancelExaminationOrderById(Long id) {
        // Same update as updateExaminationOrderStateById, with the cancel state fixed; the count
        // is discarded.
        examinationOrderMapper.updateExaminationOrderStateById(id, ExaminationOrderStateEnum.STATE_CANCEL.getValue());
    }

    /**
     * 根据订单id查询订单详情
     *
     * @param id id
     * @return 订单详情
     */
    @Override
    public ExaminationOrderVo getExaminationOrderDetail(Long id) throws ExaminationOrderException {
        // The loaded row is converted with patient data and, for examination orders, its item
        // names and items.
        ExaminationOrderEntity examinationOrderEntity = examinationOrderMapper.selectById(id);
        return convertExaminationOrderToExaminationOrderVo(examinationOrderEntity);
    }

    /**
     * 根据查询条件进行分页查询
     *
     * @param examinationOrderParam 查询条件
     * @param pageNum               当前页索引
     * @param pageSize              当前页查询大小
     * @return 分页转换后的对象
     */
    @Override
    public PageResult<List<ExaminationOrderVo>> getExaminationOrderPageBySearchExaminationOrderParam(SearchExaminationOrderParamVo examinationOrderParam, Integer pageNum, Integer pageSize) {
        // Returned with no data set on the early-return path.
        PageResult<List<ExaminationOrderVo>> pageResult = new PageResult<>();
        //设置分页条件
        PageHelper.startPage(pageNum, pageSize);
        //进行分页查询
        Page<ExaminationOrderEntity> page = examinationOrderMapper.getExaminationOrderPageBySearchExaminationOrderParam(examinationOrderParam);
        //获取分页查询结果数据
        List<ExaminationOrderEntity> examinationOrderEntities = page.getResult();
        //判断结果集合是否为空
        if (examinationOrderEntities == null && examinationOrderEntities.isEmpty()) {
            return pageResult;
        }
        //获取到了分页查询结果
        //对数据进行转换
        List<ExaminationOrderVo> examinationOrderVoList = examinationOrderEntities.stream().map(examinationOrderEntity -> convertExaminationOrderToExaminationOrderVo(examinationOrderEntity)).collect(Collectors.toList());
        //转换后的结果赋值给pageResult中pageData属性
        pageResult.setPageData(examinationOrderVoList);
        //设置pageResult中的总条数
        pageResult.setTotal(page.getTotal());
        return pageResult;
    }

    /**
     * 根据订单ID批量审核通过订单
     *
     * @param idList 订单ID列表
     */
    @Override
    public void batchAgreeExaminationOrder(List<Long> idList) {
        // Moves every listed order to the review-agreed state in one mapper call, with no check on
        // the prior state.
        examinationOrderMapper.batchUpdateExaminationOrderState(ExaminationOrderStateEnum.STATE_AGREE_REVIEW.getValue(), idList);
    }

    /**
     * 根据订单ID批量审核拒绝订单
     *
     * @param idList 订单ID列表
     */
    @Override
    public void batchRefusedExaminationOrder(List<Long> idList) {
        // Moves every listed order to the review-failed state in one mapper call, with no check on
        // the prior state.
        examinationOrderMapper.batchUpdateExaminationOrderState(ExaminationOrderStateEnum.STATE_REVIEW_FAILED.getValue(), idList);
    }

    /**
     * 同意退款申请
     *
     * @param outTrade outTradeNo
     */
    @Override
    public void agreeRefund(String outTrade) throws ExaminationOrderException {
        // Requests a full refund of a paid order by outTradeNo. It returns silently when the order
        // is missing, is not in the already-paid state, or has no order with the same viewId still
        // waiting for review. Only a refund call that fails throws, carrying the client's message.
        ExaminationOrderEntity examinationOrderEntity = examinationOrderMapper.selectByOutTradeNo(outTrade);
        if (examinationOrderEntity == null) {
            return;
        }
        log.info("同意退款申请订单信息: " +examinationOrderEntity.toString());
        //只有已支付的订单才能退款
        if (!ExaminationOrderStateEnum.STATE_ALREADY_PAY.getValue().equals(examinationOrderEntity.getState())) {
            log.error("非法订单，退款申请失败");
            return;
        }
        //获取同一viewId下的订单信息
        List<ExaminationOrderEntity> examinationOrderEntityList = examinationOrderMapper.selectByViewId(examinationOrderEntity.getViewId());

        // Keeps only orders under the same viewId that are in the wait-review state; refunds go
        // ahead only while such an order exists.
        examinationOrderEntityList = examinationOrderEntityList.stream().
                filter(examinationOrder -> examinationOrder.getState().intValue() == ExaminationOrderStateEnum.STATE_WAIT_REVIEW.getValue().intValue()).
                collect(Collectors.toList());

        if (examinationOrderEntityList == null || examinationOrderEntityList.isEmpty()) {
            return;
        }

        WechatRefundRequestVo wechatRefundRequestVo = new WechatRefundRequestVo();
        //生成操作单号
        wechatRefundRequestVo.setOutRefundNo(RandomUtils.createOutTradeNo());
        wechatRefundRequestVo.setOutTradeNo(examinationOrderEntity.getOutTradeNo());
        // Total and refund fees are both the order's full payMoney, so this is a full refund. For
        // example, 42.50 gives 4250 for both.
        wechatRefundRequestVo.setTotalFee(MoneyUtils.changeY2F(examinationOrderEntity.getPayMoney()));
        wechatRefundRequestVo.setRefundFee(MoneyUtils.changeY2F(examinationOrderEntity.getPayMoney()));
        wechatRefundRequestVo.setTransactionId(examinationOrderEntity.getTransactionId());

        ResultInfo<String> resultInfo = wechatPayClient.refund(wechatRefundRequestVo, examinationOrderEntity.getHospitalId());

        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.error("退款申请失败： " + resultInfo.getMsg());
            throw new ExaminationOrderException(resultInfo.getMsg());
        }
        log.info("申请退款成功" + resultInfo.getMsg());
    }

    /**
     * 根据条件修改订单状态
     *
     * @param newState 新的订单状态
     * @param viewId   viewId
     * @param oldState 订单原来状态
     * @return 更新数量
     */
    @Override
    public Integer updateExaminationOrderStateByViewIdAndState(Integer newState, String viewId, Integer oldState) {
        // Delegation; viewId and oldState are passed for the mapper to match rows, and the count
        // is returned.
        return examinationOrderMapper.updateExaminationOrderStateByViewIdAndState(newState, viewId, oldState);
    }

    /**
     * 根据用户id与就诊人id查询订单记录
     *
     * @param userId     用户id
     * @param patientId  就诊人id
     * @param hospitalId 医院ID
     * @param states     查询的状态
     * @return 查询到的对象集合
     */
    @Override
    public List<ExaminationOrderVo> selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(Long userId, Long patientId, Long hospitalId, String states) {
        // Returned as an empty list, never null, when nothing matches.
        List<ExaminationOrderVo> examinationOrderVoList = new ArrayList<>();
        List<ExaminationOrderEntity> examinationOrderEntities = examinationOrderMapper.selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(userId, patientId, hospitalId, states);
        if (examinationOrderEntities == null || examinationOrderEntities.isEmpty()) {
            return examinationOrderVoList;
        }
        //进行数据转换
        examinationOrderVoList = examinationOrderEntities.stream().map(examinationOrderEntity -> convertExaminationOrderToExaminationOrderVo(examinationOrderEntity)).collect(Collectors.toList());
        return examinationOrderVoList;
    }

    /**
     * 根据订单ID修改订单为过期
     *
     * @param id id
     */
    @Override
    public void expireExaminationOrderById(Long id) {
        // Sets the expire state with no check on the current state; the count is discarded.
        examinationOrderMapper.updateExaminationOrderStateById(id, ExaminationOrderStateEnum.STATE_ORDER_EXPIRE.getValue());
    }

    /**
     * 将examinationOrderEntity对象转换为examinationOrderVo对象
     *
     * @param examinationOrderEntity examinationOrderEntity
     * @return 转换后的对象
     */
    private ExaminationOrderVo convertExaminationOrderToExaminationOrderVo(ExaminationOrderEntity examinationOrderEntity) {
        // Builds the vo and refreshes its patient data. Registration orders get a fixed name and
        // no items. Examination orders get their item names joined with "/" and their items
        // rebuilt from the order's item rows.
        ExaminationOrderVo examinationOrderVo = new ExaminationOrderVo();
        //复制属性
        BeanUtils.copyProperties(examinationOrderEntity, examinationOrderVo);
        //根据就诊人的ID获取就诊人的信息
        PatientInfoDTO patientInfoDTO = getPatientInfoDTO(examinationOrderVo.getPatientId());
        //赋值
        assignmentPatientInfoToExaminationOrderVo(examinationOrderVo, patientInfoDTO);

        //判断订单的类型
        if (examinationOrderEntity.getTypes().intValue() == ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES.intValue()) {
            //如果是便民门诊挂号
            examinationOrderVo.setExaminationNames("便民门诊挂号");
            // Registration orders return early, so no item query is made for them.
            return examinationOrderVo;
        }
        //如果是便民门诊检查
        List<OrderExaminationInfoEntity> orderExaminationInfoEntities = orderExaminationInfoMapper.selectByExaminationOrderId(examinationOrderEntity.getId());
        //获取名称列表
        List<String> nameList = orderExaminationInfoEntities.stream().map(OrderExaminationInfoEntity::getName).collect(Collectors.toList());
        //将nameList通过/合并成一个字符串
        String examinationNames = String.join("/", nameList);
        examinationOrderVo.setExaminationNames(examinationNames);

        // Rebuilds the ExaminationInfoEntity list in the shape that createExaminationOrder reads
        // from a draft.
        List<ExaminationInfoEntity> examinationInfoEntityList = orderExaminationInfoEntities.stream().map(orderExaminationInfoEntity -> {
            ExaminationInfoEntity examinationInfoEntity = new ExaminationInfoEntity();
            //复制属性
            BeanUtils.copyProperties(orderExaminationInfoEntity, examinationInfoEntity);
            //id设置为对应的检查项信息ID
            examinationInfoEntity.setId(orderExaminationInfoEntity.getExaminationInfoId());
            return examinationInfoEntity;
        }).collect(Collectors.toList());
        examinationOrderVo.setExaminationInfoEntityList(examinationInfoEntityList);
        return examinationOrderVo;
    }

    /**
     * 获取便民门诊的挂号费
     *
     * @param hospitalId 医院ID
     * @return 挂号费
     */
    private BigDecimal getConvenienceOutpatientRegistrationPrice(Long hospitalId) throws ExaminationOrderException {
        // DayOfWeek values run from Monday = 1 to Sunday = 7, so on a Wednesday the query uses
        // week 3.
        LocalDate localDate = LocalDate.now();
        //今天是星期几 1~7
        Integer week = localDate.getDayOfWeek().getValue();
        //查询便民门诊服务表，查询出当前医院的这个星期的排班
        ConvenienceOutpatientServiceEntity convenienceOutpatientServiceEntity = convenienceOutpatientServiceMapper.selectConvenienceOutpatientServiceByWeekAndHospitalId(week, hospitalId);
        if (convenienceOutpatientServiceEntity == null) {
            throw new ExaminationOrderException("今日无便民门诊排班");
        }
        // The schedule row's price is returned as-is and becomes the draft's payMoney.
        return convenienceOutpatientServiceEntity.getPrice();
    }

    /**
     * 把当前登录用户的就诊人信息赋值到便民门诊信息对象中去
     *
     * @param examinationOrderVo 便民门诊信息对象
     * @param patientInfoDTO     登录用户的就诊人信息
     * @return 赋过值的便民门诊信息对象
     */
    private ExaminationOrderVo assignmentPatientInfoToExaminationOrderVo(ExaminationOrderVo examinationOrderVo, PatientInfoDTO patientInfoDTO) {
        //判断patientInfoDTO是否为空
        if (patientInfoDTO == null) {
            // With no patient, the vo keeps any patient fields it already had.
            return examinationOrderVo;
        }
        //身份证脱敏
        String idCard = patientInfoDTO.getIdCard();
        if (idCard == null) {
            idCard = "";
        } else {
            // Keeps the first 4 and last 4 characters with eight asterisks between; an
            // 18-character value yields 16 characters.
            idCard = idCard.substring(0, 4) + "********" + idCard.substring(idCard.length() - 4);
        }
        examinationOrderVo.setIdCard(idCard);

        // Name, id and mobile are copied without masking; only the id card is masked.
        examinationOrderVo.setPatientName(patientInfoDTO.getName());
        examinationOrderVo.setPatientId(patientInfoDTO.getId());
        examinationOrderVo.setPatientMobileNumber(patientInfoDTO.getMobileNumber());

        return examinationOrderVo;
    }

    /**
     * 根据viewId去redis中获取真实信息
     *
     * @param viewId viewId
     * @return 真实的信息
     */
    private ExaminationOrderVo getExaminationRegistrationOrder(String viewId) throws ExaminationOrderException {
        // Loads a cached draft by viewId and refreshes its patient fields from the patient
        // service, so edits to the patient after caching show up. A Redis failure gives
        // NETWORK_TIME_OUT. A parse that yields null, such as when nothing is cached, gives
        // CONFIRM_INFO_EXPIRED.
        String examinationOrderVoJson;
        ResultInfo<String> resultInfo = redisClient.get(viewId);
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            log.info("Fetch examination order vo information from redis server. " + resultInfo.toString());
            throw new ExaminationOrderException(NETWORK_TIME_OUT);
        }

        examinationOrderVoJson = resultInfo.getResult();

        ExaminationOrderVo examinationOrderVo = JSON.parseObject(examinationOrderVoJson, ExaminationOrderVo.class);
        if (examinationOrderVo == null) {
            throw new ExaminationOrderException(CONFIRM_INFO_EXPIRED);
        }

        // A patientId of null, or a failed lookup, leaves the cached patient fields unchanged.
        PatientInfoDTO patientInfoDTO = getPatientInfoDTO(examinationOrderVo.getPatientId());
        assignmentPatientInfoToExaminationOrderVo(examinationOrderVo, patientInfoDTO);

        return examinationOrderVo;
    }

    /**
     * 获取登录了的用户的就诊人信息
     *
     * @param userId     userId
     * @param hospitalId hospitalId
     * @return 登录了的用户的就诊人信息
     */
    private PatientInfoDTO getPatientInfoByUserIdAndHospitalId(Long userId, Long hospitalId) throws ExaminationOrderException {

        // Tries the default patient, then falls back to the last bound patient. Only a FAILURE
        // code throws; other codes pass through to reading the result. Returns null when neither
        // lookup finds a patient.
        log.info("Fetch patient info by by user id and hospital id. userId: " + userId + "， hospitalId： " + hospitalId);
        ResultInfo<PatientInfoDTO> patientInfoResultInfo = patientInfoClient.getDefaultPatientInfoByUserIdAndHospitalId(userId, hospitalId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch default patient info failed by user id and hospital id from patient server" + patientInfoResultInfo.toString());
            throw new ExaminationOrderException(NETWORK_TIME_OUT);
        }
        PatientInfoDTO patientInfoDTO = patientInfoResultInfo.getResult();
        if (patientInfoDTO != null) {
            return patientInfoDTO;
        }
        // Reached only when the default lookup succeeded but returned no patient.
        patientInfoResultInfo = patientInfoClient.getLastBindPatientInfoByUserIdAndHospitalId(userId, hospitalId);
        if (patientInfoResultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch last bind patient info failed by user id and hospital id from patient server" + patientInfoResultInfo.toString());
            throw new ExaminationOrderException(NETWORK_TIME_OUT);
        }
        patientInfoDTO = patientInfoResultInfo.getResult();

        return patientInfoDTO;
    }

    /**
     * 转换examinationOrderEntity为weChatUnifiedOrderRequestVo对象
     *
     * @param examinationOrderEntity examinationOrderEntity
     * @return 转换后的对象
     */
    private WechatUnifiedOrderRequestVo createWeChatUnifiedOrderRequestVo(ExaminationOrderEntity examinationOrderEntity) throws ExaminationOrderException {
        // Builds the payment request with a fixed registration body, the order's amount and
        // outTradeNo, and the openid of the user's last WeChat binding. It throws on a FAILURE
        // code, or when the user has no binding.
        WechatUnifiedOrderRequestVo requestVo = new WechatUnifiedOrderRequestVo();

        // The body is the registration text for every order sent through this method, whatever its
        // types.
        String body = "便民门诊挂号";

        requestVo.setBody(body);
        //设置支付金额，统一单位为分
        requestVo.setTotalFee(MoneyUtils.changeY2F(examinationOrderEntity.getPayMoney()));
        requestVo.setOutTradeNo(examinationOrderEntity.getOutTradeNo());
        ResultInfo<List<UserWeixinRelativeEntity>> resultInfo = userWeixinRelativeClient.getUserWeixinRelativeByUserId(examinationOrderEntity.getUserId());

        if (resultInfo.getCode() == ReturnCodeEnum.FAILURE.getValue()) {
            log.info("Fetch user wx info failed" + resultInfo.toString());
            throw new ExaminationOrderException("支付失败，请重试");
        }
        List<UserWeixinRelativeEntity> userWeixinRelativeEntityList = resultInfo.getResult();
        if (userWeixinRelativeEntityList == null || userWeixinRelativeEntityList.isEmpty()) {
            throw new ExaminationOrderException("请先登录");
        }
        //获取最后一个元素
        UserWeixinRelativeEntity userWeixinRelativeEntity = userWeixinRelativeEntityList.get(userWeixinRelativeEntityList.size() - 1);
        requestVo.setOpenid(userWeixinRelativeEntity.getOpenid());

        return requestVo;
    }
}
