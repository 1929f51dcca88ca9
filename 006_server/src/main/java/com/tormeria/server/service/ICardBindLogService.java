/*
 * Declares one query that takes a CardBindLogReqVO and returns the matching card binding records
 * as a list inside BaseResponse.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.vo.card.CardBindLogReqVO;
import com.tormeria.common.pojo.vo.card.CardBindLogRespVO;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

public interface ICardBindLogService {

    /**
     * 获取绑卡记录
     * @param reqVO 绑卡记录入参
     * @return Response
     */
    BaseResponse<List<CardBindLogRespVO>> getCardBindLog(CardBindLogReqVO reqVO);
}
