package com.tormeria.card.client;

import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 就诊卡中心
 */
@FeignClient(name = "card-center")
public interface ICardServiceFeginClient {

    /**
     * Found by the service name card-center; each path begins with /card-center as well. One card,
     * looked up with the same request type as the list.
     */
    @PostMapping("/card-center/card/getCardDetail")
    BaseResponse<CardDetailsInfoRespVO> getCardDetail(@RequestBody CardDetailsInfoReqVO reqVO);

    /** Cards matching every non-empty field of the request. */
    @PostMapping("/card-center/card/getCardList")
    BaseResponse<List<CardDetailsInfoRespVO>> getCardList(@RequestBody CardDetailsInfoReqVO reqVO);

    /** A new card for organCode, patientName, credNo and tel; refused if the patient already has one there. */
    @PostMapping("/card-center/card/register")
    BaseResponse<CardDetailsInfoRespVO> registerCard(@RequestBody CardDetailsInfoReqVO reqVO);
}
