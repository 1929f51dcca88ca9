package com.tormeria.server.service;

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

/**
 * <p>
 * uc_user_card_bind 服务类
 * </p>
 */
public interface ICardBindService {


    /**
     * 根据机构CODE获取绑定人数
     *
     * @param organCodesListReqVO
     * @return
     */
    BaseResponse<List<OrganBindCountRespVO>> getBindCount(OrganCodeListReqVO organCodesListReqVO);


    /**
     * 健康卡解绑
     *
     * @param unbindCardReqVO
     * @return
     */
    BaseResponse<UnbindCardRespVO> unbindCard(UnbindCardReqVO unbindCardReqVO);


    /**
     * 健康卡列表查询接口
     *
     * @param cardListQueryReqVO
     * @return
     */
    BaseResponse<Map<String, Object>> getCardList(CardListQueryReqVO cardListQueryReqVO, String token);

    /**
     * 查询卡详情
     *
     * @param cardDetailQueryReqVO
     * @return
     */
    BaseResponse<CardDetailRespVO> getCardDetail(CardDetailQueryReqVO cardDetailQueryReqVO);

    /**
     * 卡通过卡号信息
     *
     * @param vo:cardNo、openId、idCard、phone、gender、birthdate、patientName
     * @return
     */
    BaseResponse<CardDetailRespVO> getByCardNo(CardDetailReqVo vo);

    /**
     * 根据用户id查询用户绑定的就诊人列表
     *
     * @return
     */
    BaseResponse<List<UserPatientListRespVO>> getUserCardList(UcCardListReqVO ucCardListReqVO);

    /**
     * 根据用户id查询用户绑定的就诊人列表
     *
     * @return
     */
    BaseResponse<List<PatientInfoResVO>> getUserBindPatientInfo(UcCardListReqVO ucCardListReqVO);


    /**
     * 更新卡信息
     *
     * @param updateCardInfoVO
     * @return
     */
    BaseResponse updateCardInfo(UpdateCardInfoVO updateCardInfoVO);


    /**
     * 根据就诊人获取用户列表
     *
     * @return
     */
    BaseResponse<List<String>> getUserList(String patientId);

    /**
     * 健康卡绑定(包含创建用户和就诊人)
     *
     * @param ucRegisterCardReqVO
     * @return
     */
    BaseResponse<CardDetailRespVO> registerOrBindCard(UcRegisterCardReqVO ucRegisterCardReqVO,Boolean isRegister);

    /**
     * 多条件(主要手机号)查询卡列表
     *
     * @return
     */
    BaseResponse bindCardList(UcRegisterCardReqVO ucRegisterCardReqVO);

    /**
     * 多条件查询卡列表
     *
     * @return
     */
    BaseResponse hyBindCardList(UcRegisterCardReqVO ucRegisterCardReqVO);

    /**
     * 根据openId查询就诊卡列表
     *
     * @param vo 用户openId
     * @return
     */
    BaseResponse<List<UcUserCardBindVO>> getCardListResp(GetCardListVO vo);

    /**
     * 强制绑定健康卡
     *
     * @return
     */
    BaseResponse<CardDetailRespVO> forceBinding(UcRegisterCardReqVO ucRegisterCardReqVO, Boolean isRegister);

    /**
     * 查询卡详情
     *
     * @param cardDetailQueryReqVO
     * @return
     */
    BaseResponse<PatientCardDetailRespVO> getPatientCardDetail(CardDetailQueryReqVO cardDetailQueryReqVO);
}
