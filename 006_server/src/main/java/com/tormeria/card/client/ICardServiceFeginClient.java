package com.tormeria.card.client;

import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 就诊卡中心
 */
@FeignClient(name = "card-center")
public interface ICardServiceFeginClient {

    @PostMapping("/card-center/card/getCardDetail")
    BaseResponse<CardDetailsInfoRespVO> getCardDetail(@RequestBody CardDetailsInfoReqVO reqVO);
}
