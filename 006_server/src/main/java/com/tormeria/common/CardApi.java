/*
 * Declares the card HTTP contract as Spring mappings under /card, each answer wrapped in
 * BaseResponse. All annotated methods are POST except getUserList, which is GET. updateCardInfo,
 * bindCardList and hyBindCardList return a raw BaseResponse with no payload type.
 */
package com.tormeria.common;

import com.tormeria.common.pojo.vo.card.CardBindLogReqVO;
import com.tormeria.common.pojo.vo.card.CardBindLogRespVO;
import com.tormeria.common.pojo.vo.card.CardDetailQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardDetailReqVo;
import com.tormeria.common.pojo.vo.card.CardDetailRespVO;
import com.tormeria.common.pojo.vo.card.CardListQueryReqVO;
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
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.UcUserCardBindVO;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * 就诊卡接口；getCardList 与 getCardListv2 的路径由实现类声明
 */
public interface CardApi {

    /**
     * Answers organ code and bind count pairs for the app, user and organ codes sent in the
     * request.
     */
    @PostMapping("/card/getCardCount")
    BaseResponse<List<OrganBindCountRespVO>> getCardCount(OrganCodeListReqVO reqVo);

    @PostMapping("/card/getCardLog")
    BaseResponse<List<CardBindLogRespVO>> getCardLog(CardBindLogReqVO reqVo);

    /**
     * The manage list comes back as a string-keyed map, not a typed page, so its keys are set by
     * the implementation.
     */
    @PostMapping("/card/getCardListForManage")
    BaseResponse<Map<String, Object>> getCardListForManage(CardListQueryReqVO reqVo);

    /**
     * Shares its request type with getCardDetailForPatient; this manage view also returns
     * patientId and userId, which the patient view leaves out.
     */
    @PostMapping("/card/getCardDetailForManage")
    BaseResponse<CardDetailRespVO> getCardDetailForManage(CardDetailQueryReqVO reqVo);

    @PostMapping("/card/getCardDetailForPatient")
    BaseResponse<PatientCardDetailRespVO> getCardDetailForPatient(CardDetailQueryReqVO reqVo);

    @PostMapping("/card/unbindCard")
    BaseResponse<UnbindCardRespVO> unbindCard(UnbindCardReqVO reqVo);

    @PostMapping("/card/getUserCardList")
    BaseResponse<List<UserPatientListRespVO>> getUserCardList(UcCardListReqVO reqVo);

    @PostMapping("/card/updateCardInfo")
    BaseResponse updateCardInfo(UpdateCardInfoVO reqVO);

    /**
     * A GET mapping; with no annotation here, Spring reads the simple patientId parameter as a
     * request parameter unless the implementation says otherwise.
     */
    @GetMapping("/card/getUserList")
    BaseResponse<List<String>> getUserList(String patientId);

    /**
     * registerOrBindCard, registerOrBindCardNew and forceBinding take the same request and answer
     * the same card detail type.
     */
    @PostMapping("/card/registerOrBindCard")
    BaseResponse<CardDetailRespVO> registerOrBindCard(UcRegisterCardReqVO reqVo);

    /**
     * bindCardList and hyBindCardList take the registration request but answer an untyped
     * BaseResponse.
     */
    @PostMapping("/card/bindCardList")
    BaseResponse bindCardList(UcRegisterCardReqVO reqVO);

    @PostMapping("/card/getByCardNo")
    BaseResponse<CardDetailRespVO> getByCardNo(CardDetailReqVo cardDetailReqVo);

    @PostMapping("/card/hyBindCardList")
    BaseResponse hyBindCardList(UcRegisterCardReqVO reqVO);

    @PostMapping("/card/getUserBindPatientInfo")
    BaseResponse<List<PatientInfoResVO>> getUserBindPatientInfo(UcCardListReqVO reqVo);

    @PostMapping("/card/registerOrBindCardNew")
    BaseResponse<CardDetailRespVO> registerOrBindCardNew(UcRegisterCardReqVO reqVo);

    @PostMapping("/card/forceBinding")
    BaseResponse<CardDetailRespVO> forceBinding(UcRegisterCardReqVO reqVo);

    /**
     * Both list methods take only a userId and answer UcUserCardBindVO rows.
     */
    BaseResponse<List<UcUserCardBindVO>> getCardList(GetCardListVO reqVo);

    BaseResponse<List<UcUserCardBindVO>> getCardListv2(GetCardListVO reqVo);
}
