/*
 * Manages the links between users and patient cards in the binding table, while card data itself
 * comes from the card-centre Feign client. bindCard looks the card up by organ and credential
 * number and registers it when absent. It then enforces the patient limit, optionally takes the
 * card over from other users, and saves the binding, a log row and the user–patient link before
 * sending a WeChat notice. unbind writes the status and log, drops the patient link once no bound
 * card of that patient remains, and notifies WeChat and Alipay. The queries read the binding
 * table, with getCardList paged through PageHelper and the detail calls overlaying card-centre
 * fields.
 */
package com.tormeria.server.service.impl;

import com.tormeria.card.client.ICardServiceFeginClient;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.common.pojo.vo.card.CardDetailQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardDetailReqVo;
import com.tormeria.common.pojo.vo.card.CardDetailRespVO;
import com.tormeria.common.pojo.vo.card.CardListQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardListRespVO;
import com.tormeria.common.pojo.vo.card.GetCardListVO;
import com.tormeria.common.pojo.vo.card.OrganBindCountRespVO;
import com.tormeria.common.pojo.vo.card.OrganCodeListReqVO;
import com.tormeria.common.pojo.vo.card.PatientCardDetailRespVO;
import com.tormeria.common.pojo.vo.card.PatientInfoResVO;
import com.tormeria.common.pojo.vo.card.UcCardListReqVO;
import com.tormeria.common.pojo.vo.card.UcRegisterCardReqVO;
import com.tormeria.common.pojo.vo.card.UnbindCardReqVO;
import com.tormeria.common.pojo.vo.card.UnbindCardRespVO;
import com.tormeria.common.pojo.vo.card.UpdateCardInfoVO;
import com.tormeria.common.pojo.vo.card.UserCardListRespVO;
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.enums.CardEnums;
import com.tormeria.server.enums.UserEnums;
import com.tormeria.server.pojo.bo.OrganBindCountBO;
import com.tormeria.server.pojo.entity.UcCardBindLogEntity;
import com.tormeria.server.pojo.entity.UcPatientInfoEntity;
import com.tormeria.server.pojo.entity.UcPatientOperateEntity;
import com.tormeria.server.pojo.entity.UcUserCardBindEntity;
import com.tormeria.server.pojo.vo.UcUserCardBindVO;
import com.tormeria.server.repository.NoLimitToBindCardMapper;
import com.tormeria.server.repository.UcPatientInfoMapper;
import com.tormeria.server.repository.UcPatientOperateMapper;
import com.tormeria.server.repository.UcUserCardBindMapper;
import com.tormeria.server.repository.UcWxAuthMapper;
import com.tormeria.server.service.AlipayAuthService;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.ICardBindService;
import com.tormeria.server.service.IMessageService;
import com.tormeria.server.util.PushMessageUtils;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * uc_user_card_bind 服务实现
 */
@Service
public class CardBindServiceImpl extends BaseService implements ICardBindService {

    /** 就诊人上限（ErrorEnum.CARD_BIND_FULL），免限手机号除外 */
    private static final int PATIENT_LIMIT = 5;
    /** 身份证号；护照注册不校验 */
    private static final String ID_CARD_REGEX = "\\d{17}[\\dXx]";

    /**
     * Shorthand for the bound status, passed as a filter to the mapper queries and set on saved
     * bindings.
     */
    private static final CardEnums.CardBindStatus BIND = CardEnums.CardBindStatus.BIND;

    @Autowired
    private UcUserCardBindMapper cardBindMapper;
    /**
     * Holds phone numbers exempt from PATIENT_LIMIT. bindCard queries it only when the limit would
     * otherwise refuse the bind.
     */
    @Autowired
    private NoLimitToBindCardMapper noLimitToBindCardMapper;
    @Autowired
    private UcPatientInfoMapper patientInfoMapper;
    @Autowired
    private UcPatientOperateMapper patientOperateMapper;
    @Autowired
    private UcWxAuthMapper wxAuthMapper;
    @Autowired
    private AlipayAuthService alipayAuthService;
    /**
     * The card centre. findCards and copyCardCentreDetail wrap its replies, and bindCard calls
     * registerCard directly.
     */
    @Autowired
    private ICardServiceFeginClient cardServiceFeginClient;
    @Autowired
    private IMessageService messageService;
    @Autowired
    private PushMessageUtils pushMessageUtils;

    @Override
    public BaseResponse<List<OrganBindCountRespVO>> getBindCount(OrganCodeListReqVO reqVO) {
        List<OrganBindCountRespVO> counts = new ArrayList<>();
        // Each count row is copied by property name into a response object. No rows gives an empty
        // list, not an error.
        for (OrganBindCountBO bo : cardBindMapper.getCardCount(reqVO.getOrganCodes(), reqVO.getAppCode(), BIND)) {
            OrganBindCountRespVO count = new OrganBindCountRespVO();
            BeanUtils.copyProperties(bo, count);
            counts.add(count);
        }
        return BaseResponse.success(counts);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<UnbindCardRespVO> unbindCard(UnbindCardReqVO reqVO) {
        // Only a card currently bound to this user qualifies, so an already unbound card reports
        // BIND_CARD_NOT_EXIST. The transaction rolls back unbind's database writes if any later
        // step throws.
        UcUserCardBindEntity bind = cardBindMapper.findByBindStatusAndCardId(BIND, reqVO.getCardId(), reqVO.getUserId());
        if (bind == null) {
            return BaseResponse.error(ErrorEnum.BIND_CARD_NOT_EXIST);
        }
        unbind(bind);
        UnbindCardRespVO resp = new UnbindCardRespVO();
        // The reply is copied from the entity after unbind has set its status to UNBIND.
        BeanUtils.copyProperties(bind, resp);
        return BaseResponse.success(resp);
    }

    @Override
    public BaseResponse<Map<String, Object>> getCardList(CardListQueryReqVO reqVO, String token) {
        // PageHelper's startPage applies only to the next query on this thread. So findByStatus is
        // paged, and the patient query that follows runs over all matches.
        PageHelper.startPage(reqVO.getPageNum(), reqVO.getPageSize());
        Page<CardListRespVO> page = cardBindMapper.findByStatus(BIND, null, reqVO.getOrganCode(), reqVO.getStartTime(),
                reqVO.getEndTime(), reqVO.getSearchParam(), reqVO.getAppCode(), reqVO.getOrganIds());
        // patientNum is the size of this unpaged list, not of the current page.
        List<CardListRespVO> patients = cardBindMapper.findByStatusPatientNum(BIND, null, reqVO.getOrganCode(), reqVO.getStartTime(),
                reqVO.getEndTime(), reqVO.getSearchParam(), reqVO.getAppCode(), reqVO.getOrganIds());
        // Example: with 23 matches, pageSize 10 and pageNum 3, list holds rows 21 to 23 and total
        // is 23.
        Map<String, Object> result = new HashMap<>();
        result.put("list", page.getResult());
        result.put("total", page.getTotal());
        result.put("patientNum", patients.size());
        return BaseResponse.success(result);
    }

    @Override
    public BaseResponse<CardDetailRespVO> getCardDetail(CardDetailQueryReqVO reqVO) {
        UcUserCardBindEntity bind = cardBindMapper.selectBindByCardId(reqVO.getCardId());
        if (bind == null) {
            return BaseResponse.error(ErrorEnum.BIND_CARD_NOT_EXIST);
        }
        CardDetailRespVO detail = new CardDetailRespVO();
        // Binding fields are copied first and card-centre fields afterwards, so the card-centre
        // value replaces any same-named field, null values included.
        BeanUtils.copyProperties(bind, detail);
        copyCardCentreDetail(bind.getCardId(), detail);
        return BaseResponse.success(detail);
    }

    @Override
    public BaseResponse<PatientCardDetailRespVO> getPatientCardDetail(CardDetailQueryReqVO reqVO) {
        // Same flow as getCardDetail, but the mapper returns an Optional and the result is the
        // patient-card view.
        UcUserCardBindEntity bind = cardBindMapper.findByCardId(reqVO.getCardId()).orElse(null);
        if (bind == null) {
            return BaseResponse.error(ErrorEnum.BIND_CARD_NOT_EXIST);
        }
        PatientCardDetailRespVO detail = new PatientCardDetailRespVO();
        BeanUtils.copyProperties(bind, detail);
        copyCardCentreDetail(bind.getCardId(), detail);
        return BaseResponse.success(detail);
    }

    @Override
    public BaseResponse<CardDetailRespVO> getByCardNo(CardDetailReqVo vo) {
        CardDetailsInfoReqVO query = new CardDetailsInfoReqVO();
        query.setCardNo(vo.getCardNo());
        // A failed reply, null data and an empty list all arrive here as an empty list and give
        // NO_CRAD.
        List<CardDetailsInfoRespVO> cards = findCards(query);
        if (cards.isEmpty()) {
            return BaseResponse.error(ErrorEnum.NO_CRAD);
        }
        CardDetailRespVO detail = new CardDetailRespVO();
        // If the card centre returns several cards, only the first is used.
        BeanUtils.copyProperties(cards.get(0), detail);
        // userId and relation come from a binding matched by card number and this user. Without
        // one, they stay as copied from the card centre.
        UcUserCardBindEntity bind = cardBindMapper.findByBindStatusAndCardNo(vo.getCardNo(), vo.getUserId());
        if (bind != null) {
            detail.setUserId(bind.getUserId());
            detail.setRelation(bind.getRelation());
        }
        return BaseResponse.success(detail);
    }

    @Override
    public BaseResponse<List<UserPatientListRespVO>> getUserCardList(UcCardListReqVO reqVO) {
        return BaseResponse.success(cardBindMapper.findByUserIdAndOrganCode(reqVO.getUserId(), reqVO.getOrganCodes(), BIND));
    }

    @Override
    public BaseResponse<List<PatientInfoResVO>> getUserBindPatientInfo(UcCardListReqVO reqVO) {
        List<PatientInfoResVO> patients = new ArrayList<>();
        // Each returned row becomes one PatientInfoResVO by property copy.
        for (UserCardListRespVO card : cardBindMapper.findByUserIdAndOrganCodeAndBindStatus(reqVO.getUserId(), reqVO.getOrganCodes(), null, BIND, null)) {
            PatientInfoResVO patient = new PatientInfoResVO();
            BeanUtils.copyProperties(card, patient);
            patients.add(patient);
        }
        return BaseResponse.success(patients);
    }

    @Override
    public BaseResponse updateCardInfo(UpdateCardInfoVO vo) {
        // A relation, when given, must be all digits and a known UserRelationEnum code. The digit
        // test runs first, so "2a" is refused before parseShort. A null relation skips the check
        // entirely.
        if (vo.getRelation() != null && (!vo.getRelation().matches("\\d+")
                || UserEnums.UserRelationEnum.getEnumByCode(Short.parseShort(vo.getRelation())) == null)) {
            return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
        }
        // Zero updated rows means no binding matched this user and card.
        int updated = cardBindMapper.updateByUserIdAndCardId(vo.getUserId(), vo.getCardId(), vo.getRelation(), vo.getFaceRecognition(),
                vo.getGuardianName(), vo.getGuardianTel(), vo.getGuardianCredNo());
        return updated == 0 ? BaseResponse.error(ErrorEnum.BIND_CARD_NOT_EXIST) : BaseResponse.success();
    }

    @Override
    public BaseResponse<List<String>> getUserList(String patientId) {
        return BaseResponse.success(cardBindMapper.getUserList(patientId));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<CardDetailRespVO> registerOrBindCard(UcRegisterCardReqVO vo, Boolean isRegister) {
        // Plain bind: a card already bound to another user is refused.
        return bindCard(vo, isRegister, false);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<CardDetailRespVO> forceBinding(UcRegisterCardReqVO vo, Boolean isRegister) {
        // Force bind: other users holding the card are unbound instead of refusing.
        return bindCard(vo, isRegister, true);
    }

    @Override
    public BaseResponse bindCardList(UcRegisterCardReqVO vo) {
        CardDetailsInfoReqVO query = new CardDetailsInfoReqVO();
        // Searches by organ and phone. hyBindCardList instead searches by organ, credential number
        // and patient name. Both report an empty result as NO_CRAD.
        query.setOrganCode(vo.getOrganCode());
        query.setTel(vo.getPhone());
        List<CardDetailsInfoRespVO> cards = findCards(query);
        return cards.isEmpty() ? BaseResponse.error(ErrorEnum.NO_CRAD) : BaseResponse.success(cards);
    }

    @Override
    public BaseResponse hyBindCardList(UcRegisterCardReqVO vo) {
        CardDetailsInfoReqVO query = new CardDetailsInfoReqVO();
        query.setOrganCode(vo.getOrganCode());
        query.setCredNo(vo.getCredNo());
        query.setPatientName(vo.getPatientName());
        List<CardDetailsInfoRespVO> cards = findCards(query);
        return cards.isEmpty() ? BaseResponse.error(ErrorEnum.NO_CRAD) : BaseResponse.success(cards);
    }

    @Override
    public BaseResponse<List<UcUserCardBindVO>> getCardListResp(GetCardListVO vo) {
        List<UcUserCardBindVO> cards = new ArrayList<>();
        // Only rows of this user in the bound status are returned.
        for (UcUserCardBindEntity bind : cardBindMapper.findByUserId(vo.getUserId(), BIND)) {
            UcUserCardBindVO card = new UcUserCardBindVO();
            BeanUtils.copyProperties(bind, card);
            cards.add(card);
        }
        return BaseResponse.success(cards);
    }

    /**
     * 绑定患者在机构的卡：卡中心无卡则注册；已被其他账户绑定时，强制绑定先为其解绑
     */
    private BaseResponse<CardDetailRespVO> bindCard(UcRegisterCardReqVO vo, boolean isRegister, boolean force) {
        // The lookup uses only organ and credential number. The same query object is reused below
        // for registration, with name and phone added.
        CardDetailsInfoReqVO query = new CardDetailsInfoReqVO();
        query.setOrganCode(vo.getOrganCode());
        query.setCredNo(vo.getCredNo());
        List<CardDetailsInfoRespVO> found = findCards(query);
        // If several cards match, only the first is taken.
        CardDetailsInfoRespVO card = found.isEmpty() ? null : found.get(0);
        List<UcUserCardBindEntity> others = Collections.emptyList();
        if (card != null) {
            // Binding a card this user already holds is refused before any other check.
            if (cardBindMapper.findByBindStatusAndCardNo(card.getCardNo(), vo.getUserId()) != null) {
                return BaseResponse.error(ErrorEnum.CARD_BIND_ITSLEF);
            }
            // Without force, other holders refuse the bind. With force, they are unbound only
            // later, after the limit check and any registration have passed.
            others = cardBindMapper.findByCardNo(card.getCardNo(), BIND);
            if (!others.isEmpty() && !force) {
                return BaseResponse.error(ErrorEnum.CARD_ALREADY_BIND);
            }
        }
        String patientId = card == null ? null : card.getPatientId();
        List<UcPatientInfoEntity> patients = patientInfoMapper.findListByUserIdAndPatientInfoStatus(vo.getUserId(),
                UserEnums.PatientInfoStatusEnum.BINDING.getBinding());
        // The limit applies only to a new patient. With 5 bound patients, binding a sixth is
        // refused unless the phone is exempt, while another card of an already linked patient
        // passes. A card still to be registered has a null patientId and so always counts as new.
        // The exempt table is queried only when the first two conditions hold.
        if (patients.size() >= PATIENT_LIMIT && patients.stream().noneMatch(p -> p.getPatientId().equals(patientId))
                && noLimitToBindCardMapper.queryByPhone(vo.getPhone()) == null) {
            return BaseResponse.error(ErrorEnum.CARD_BIND_FULL);
        }
        if (card == null) {
            // When isRegister is false, the credential must match ID_CARD_REGEX. For example, 17
            // digits followed by X passes, while 16 digits or a null credential fails.
            if (!isRegister && (vo.getCredNo() == null || !vo.getCredNo().matches(ID_CARD_REGEX))) {
                return BaseResponse.error(ErrorEnum.CARD_REGISTER_CRED_WRONG);
            }
            query.setPatientName(vo.getPatientName());
            query.setTel(vo.getPhone());
            // The card centre creates the card from organ, credential, name and phone. Nothing has
            // been written locally yet, so an error here returns its message with no local change.
            BaseResponse<CardDetailsInfoRespVO> registered = cardServiceFeginClient.registerCard(query);
            log.info("注册就诊卡，卡中心返回{}", registered);
            if (!registered.isSuccess()) {
                return BaseResponse.error(registered.getMsg());
            }
            card = registered.getData();
        }
        // Runs only after every refusal path has returned, so a refused bind never leaves other
        // users unbound.
        others.forEach(this::unbind);

        // An existing row for this user and card is reused and rebound rather than a second row
        // being created.
        UcUserCardBindEntity bind = cardBindMapper.findOneByUserIdAndCardId(vo.getUserId(), card.getCardId());
        if (bind == null) {
            bind = new UcUserCardBindEntity();
        }
        // Card fields are copied first. userId, appCode, relation and status are set afterwards,
        // so the card's values cannot override them.
        BeanUtils.copyProperties(card, bind);
        bind.setUserId(vo.getUserId());
        bind.setAppCode(vo.getAppCode());
        // A missing relation defaults to MYSELF.
        bind.setRelation(vo.getRelation() != null ? vo.getRelation() : String.valueOf(UserEnums.UserRelationEnum.MYSELF.getUserRelation()));
        bind.setBindStatus(BIND);
        cardBindMapper.save(bind);
        saveLog(bind, BIND);
        // Marks the user–patient link as BINDING. updatePatientLink does nothing if the link
        // already has that status.
        updatePatientLink(bind.getUserId(), bind.getPatientId(), UserEnums.PatientInfoStatusEnum.BINDING);
        // The WeChat notice is sent only when the user has a patient-type openid.
        String openId = wxOpenId(bind.getUserId());
        if (openId != null) {
            pushMessageUtils.bindWx(bind.getPatientName(), openId, bind.getAppCode());
        }

        // The reply is built from the card-centre data rather than the saved row, plus the
        // binding's user and relation.
        CardDetailRespVO detail = new CardDetailRespVO();
        BeanUtils.copyProperties(card, detail);
        detail.setUserId(bind.getUserId());
        detail.setRelation(bind.getRelation());
        return BaseResponse.success(detail);
    }

    /**
     * 解绑：记日志，用户已无该患者的卡时解除就诊人关系，并推送解绑消息
     */
    private void unbind(UcUserCardBindEntity bind) {
        // Saved first, so the lookup of remaining bound cards below no longer sees this one.
        bind.setBindStatus(CardEnums.CardBindStatus.UNBIND);
        cardBindMapper.save(bind);
        saveLog(bind, CardEnums.CardBindStatus.UNBIND);
        // Example: a user with two bound cards of one patient keeps the patient link after
        // unbinding one, and loses it when the second goes.
        if (cardBindMapper.findByUserIdAndOrganCodeAndBindStatus(bind.getUserId(), null, bind.getPatientId(), BIND, null).isEmpty()) {
            updatePatientLink(bind.getUserId(), bind.getPatientId(), UserEnums.PatientInfoStatusEnum.UNBINGDING);
        }
        String openId = wxOpenId(bind.getUserId());
        if (openId != null) {
            pushMessageUtils.unbindWx(bind.getPatientName(), openId, bind.getAppCode());
        }
        // The Alipay notice is sent only when a patient-type Alipay auth exists for the user.
        // Unlike the WeChat notice, it also carries the card number.
        alipayAuthService.findByUserIdAndUserType(bind.getUserId(), UserEnums.UserTypeEnum.PATIENT.getUserTypeValue().intValue())
                .ifPresent(auth -> pushMessageUtils.unbindAli(bind.getPatientName(), bind.getCardNo(), auth.getAlipayUserId(), bind.getAppCode()));
    }

    /**
     * Writes one log row per bind or unbind, attributed to a user operator, with the user id
     * stored in the account id column.
     */
    private void saveLog(UcUserCardBindEntity bind, CardEnums.CardBindStatus operateType) {
        UcCardBindLogEntity bindLog = new UcCardBindLogEntity();
        bindLog.setCardId(bind.getCardId());
        bindLog.setAccountId(bind.getUserId());
        bindLog.setOperateType(operateType);
        bindLog.setOperateUser(CardEnums.CardOperiteUserType.USER);
        cardBindLogMapper.save(bindLog);
    }

    private void updatePatientLink(String userId, String patientId, UserEnums.PatientInfoStatusEnum status) {
        // Creates the link when absent. An existing link already in the target status returns
        // early, so no duplicate operation row or message is produced.
        UcPatientInfoEntity link = patientInfoMapper.selectByPatientIdAndUserId(patientId, userId);
        if (link == null) {
            link = new UcPatientInfoEntity();
            link.setUserId(userId);
            link.setPatientId(patientId);
        } else if (status.getBinding().equals(link.getPatientInfoStatus())) {
            return;
        }
        link.setPatientInfoStatus(status.getBinding());
        patientInfoMapper.save(link);
        UcPatientOperateEntity operate = new UcPatientOperateEntity();
        operate.setUserId(userId);
        operate.setPatientId(patientId);
        operate.setOperateType(status.getBinding());
        operate.setOperateUser(UserEnums.PatientOperatorEnum.USER.getUserType());
        patientOperateMapper.save(operate);
        // Each real status change also writes an operation row and sends a patient action message.
        messageService.patientActionMsg(userId, patientId, status);
    }

    /**
     * Returns the openid of the user's patient-type WeChat auth, or null when there is none.
     */
    private String wxOpenId(String userId) {
        return wxAuthMapper.findByUserIdAndUserType(userId, UserEnums.UserTypeEnum.PATIENT.getUserTypeValue())
                .map(auth -> auth.getWxOpenid()).orElse(null);
    }

    private List<CardDetailsInfoRespVO> findCards(CardDetailsInfoReqVO query) {
        BaseResponse<List<CardDetailsInfoRespVO>> cards = cardServiceFeginClient.getCardList(query);
        log.info("查询就诊卡，卡中心返回{}", cards);
        // Logs the reply and turns a failure or null data into an empty list, so callers only need
        // to test isEmpty.
        return cards.isSuccess() && cards.getData() != null ? cards.getData() : Collections.emptyList();
    }

    private void copyCardCentreDetail(String cardId, Object target) {
        CardDetailsInfoReqVO query = new CardDetailsInfoReqVO();
        query.setCardId(cardId);
        BaseResponse<CardDetailsInfoRespVO> card = cardServiceFeginClient.getCardDetail(query);
        // A failed or empty reply leaves target unchanged.
        if (card.isSuccess() && card.getData() != null) {
            BeanUtils.copyProperties(card.getData(), target);
        }
    }
}
