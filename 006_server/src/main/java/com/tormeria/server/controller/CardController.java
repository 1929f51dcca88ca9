/*
 * Exposes the CardApi endpoints for visit-card binding, lookup, unbinding and registration. Nearly
 * every handler first passes MdcUtil an app code or user id, a card or credential identifier and
 * an operation label. It then returns the BaseResponse from ICardBindService, or from
 * ICardBindLogService for bind logs, unchanged. getCardListForManage is the one handler with no
 * MdcUtil call. registerOrBindCard serves two endpoints, told apart by a boolean, and
 * getCardListResp serves two that differ only in how the request is bound.
 */
package com.tormeria.server.controller;

import com.tormeria.common.CardApi;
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
import com.tormeria.framework.utils.MdcUtil;
import com.tormeria.server.pojo.vo.UcUserCardBindVO;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.ICardBindLogService;
import com.tormeria.server.service.ICardBindService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 卡相关接口
 */
@RestController
@Api(description = "就诊卡相关操作API")

public class CardController extends BaseService implements CardApi {

    /**
     * Handles every card operation here except the bind log query.
     */
    @Autowired
    private ICardBindService cardBindService;
    /**
     * Used only by getCardLog.
     */
    @Autowired
    private ICardBindLogService cardBindLogService;

    @Override
    public BaseResponse<List<OrganBindCountRespVO>> getCardCount(@RequestBody @Validated OrganCodeListReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getUserId(),"获取绑卡数量");
        return cardBindService.getBindCount(reqVo);
    }

    @Override
    public BaseResponse<List<CardBindLogRespVO>> getCardLog(@RequestBody @Validated CardBindLogReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCardId(),"获取绑卡日志");
        return cardBindLogService.getCardBindLog(reqVo);
    }

    @Override
    public BaseResponse<Map<String, Object>> getCardListForManage(@RequestBody @Validated CardListQueryReqVO reqVo) {
        // No caller context is set here, and the service receives the fixed flag "1" alongside the
        // query.
        return cardBindService.getCardList(reqVo,"1");
    }

    @Override
    public BaseResponse<CardDetailRespVO> getCardDetailForManage(@RequestBody @Validated CardDetailQueryReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCardId(),"获取卡详情");
        return cardBindService.getCardDetail(reqVo);
    }

    @Override
    public BaseResponse<PatientCardDetailRespVO> getCardDetailForPatient(@RequestBody @Validated CardDetailQueryReqVO reqVo) {
        // Takes the same request type as the manage detail above, but is served by
        // getPatientCardDetail and returns the patient-facing PatientCardDetailRespVO.
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCardId(),"获取卡详情");
        return cardBindService.getPatientCardDetail(reqVo);
    }

    @Override
    public BaseResponse<UnbindCardRespVO> unbindCard(@RequestBody @Validated UnbindCardReqVO reqVo) {
        // Unbinding is traced by card id, like the detail and log queries.
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCardId(),"解绑就诊卡");
        return cardBindService.unbindCard(reqVo);
    }

    @Override
    public BaseResponse<List<UserPatientListRespVO>> getUserCardList(@RequestBody @Validated UcCardListReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getUserId(),"获取用户就诊卡列表");
        return cardBindService.getUserCardList(reqVo);
    }

    @Override
    public BaseResponse updateCardInfo(@RequestBody UpdateCardInfoVO reqVO) {
        // The user id, not an app code, is the first value given to MdcUtil here, and the body is
        // not validated before the update.
        MdcUtil.setCallerUserMethod(reqVO.getUserId(),reqVO.getCardId(),"修改就诊卡信息");
        return cardBindService.updateCardInfo(reqVO);
    }

    @Override
    public BaseResponse<List<String>> getUserList(@RequestParam("patientId") String patientId) {
        // The patient id fills the first MdcUtil slot and the second is left empty.
        MdcUtil.setCallerUserMethod(patientId,"","根据患者id获取userId集合");
        return cardBindService.getUserList(patientId);
    }

    @Override
    public BaseResponse<CardDetailRespVO> registerOrBindCard(@RequestBody UcRegisterCardReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCredNo(),"无卡注册或绑定");
        // false selects the plain register-or-bind path; registerOrBindCardNew below calls the
        // same method with true.
        return cardBindService.registerOrBindCard(reqVo,false);
    }


    @Override
    public BaseResponse bindCardList(@RequestBody UcRegisterCardReqVO reqVO) {
        // This handler and hyBindCardList below take the same request type but go to separate
        // service methods, one for each hospital named in the labels.
        MdcUtil.setCallerUserMethod(reqVO.getAppCode(), reqVO.getCredNo(), "甲医院绑定卡集合");

        return cardBindService.bindCardList(reqVO);
    }

    @Override
    public BaseResponse<CardDetailRespVO> getByCardNo(@RequestBody CardDetailReqVo cardDetailReqVo) {
        // Logged by user id and card number rather than by app code.
        MdcUtil.setCallerUserMethod(cardDetailReqVo.getUserId(), cardDetailReqVo.getCardNo(), "绑定卡集合");
        return cardBindService.getByCardNo(cardDetailReqVo);
    }

    @Override
    public BaseResponse hyBindCardList(@RequestBody UcRegisterCardReqVO reqVO) {
        MdcUtil.setCallerUserMethod(reqVO.getAppCode(), reqVO.getCredNo(), "乙医院绑定卡集合");

        return cardBindService.hyBindCardList(reqVO);
    }

    @Override
    public BaseResponse<List<PatientInfoResVO>> getUserBindPatientInfo(@RequestBody UcCardListReqVO reqVo) {
        // Only the app code is given; the card identifier slot is empty.
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),"","获取用户绑定患者信息");
        return cardBindService.getUserBindPatientInfo(reqVo);
    }

    @Override
    public BaseResponse<CardDetailRespVO> registerOrBindCardNew(@RequestBody UcRegisterCardReqVO reqVo) {
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCredNo(),"无卡注册或绑定(护照注册)");
        // true is the only difference from registerOrBindCard; the label marks this as the
        // passport-registration variant.
        return cardBindService.registerOrBindCard(reqVo,true);
    }

    @Override
    public BaseResponse<CardDetailRespVO> forceBinding(@RequestBody UcRegisterCardReqVO reqVo){
        MdcUtil.setCallerUserMethod(reqVo.getAppCode(),reqVo.getCredNo(),"强制绑定就诊卡");
        // forceBinding likewise takes a boolean, fixed to false here.
        return cardBindService.forceBinding(reqVo,false);
    }

    @PostMapping("/getCardList")
    @Override
    public BaseResponse<List<UcUserCardBindVO>> getCardList(GetCardListVO reqVo) {
        // Both list endpoints pass an empty app code and identifier to MdcUtil, leaving only the
        // operation label.
        MdcUtil.setCallerUserMethod("", "", "根据userId查询卡列表详情");
        return cardBindService.getCardListResp(reqVo);
    }

    @PostMapping("/v2/getCardList")
    @Override
    public BaseResponse<List<UcUserCardBindVO>> getCardListv2(@RequestBody GetCardListVO reqVo) {
        MdcUtil.setCallerUserMethod("", "", "根据userId查询卡列表详情");
        return cardBindService.getCardListResp(reqVo);
    }
}
