/*
 * Contract for searching patient cards page by page, returning the page wrapped in a response.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.vo.card.CardListRespVO;
import com.tormeria.common.pojo.vo.card.PatientQueryReqVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

public interface PatientSearchService {

    BaseResponse<PageResult<CardListRespVO>> searchPatient(PatientQueryReqVO queryVO);
}
