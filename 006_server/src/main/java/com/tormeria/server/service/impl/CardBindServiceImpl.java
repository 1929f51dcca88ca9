package com.tormeria.server.service.impl;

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
import com.tormeria.server.service.ICardBindService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * TEMPORARY skeleton so that CardController starts; issue 7 (part 2) replaces every method body.
 */
@Service
public class CardBindServiceImpl implements ICardBindService {

    @Override
    public BaseResponse<List<OrganBindCountRespVO>> getBindCount(OrganCodeListReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<UnbindCardRespVO> unbindCard(UnbindCardReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<Map<String, Object>> getCardList(CardListQueryReqVO reqVO, String token) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<CardDetailRespVO> getCardDetail(CardDetailQueryReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<CardDetailRespVO> getByCardNo(CardDetailReqVo vo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<List<UserPatientListRespVO>> getUserCardList(UcCardListReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<List<PatientInfoResVO>> getUserBindPatientInfo(UcCardListReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse updateCardInfo(UpdateCardInfoVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<List<String>> getUserList(String patientId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<CardDetailRespVO> registerOrBindCard(UcRegisterCardReqVO reqVO, Boolean isRegister) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse bindCardList(UcRegisterCardReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse hyBindCardList(UcRegisterCardReqVO reqVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<List<UcUserCardBindVO>> getCardListResp(GetCardListVO vo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<CardDetailRespVO> forceBinding(UcRegisterCardReqVO reqVO, Boolean isRegister) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseResponse<PatientCardDetailRespVO> getPatientCardDetail(CardDetailQueryReqVO reqVO) {
        throw new UnsupportedOperationException();
    }
}
