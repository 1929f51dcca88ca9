/*
 * Finds bound patient cards page by page in the local database, then adds details to each row,
 * fetched one at a time through the card service client. PageHelper pagination is set just before
 * the mapper query. The remote details are copied onto each row, and a display name is built from
 * the patient name plus the last four phone digits. Rows whose lookup fails keep only their
 * database fields.
 */
package com.tormeria.server.service.impl;

import com.tormeria.card.client.ICardServiceFeginClient;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.common.pojo.vo.card.CardListRespVO;
import com.tormeria.common.pojo.vo.card.PatientQueryReqVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.enums.CardEnums;
import com.tormeria.server.repository.UcUserCardBindMapper;
import com.tormeria.server.service.PatientSearchService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class PatientSearchServiceImpl implements PatientSearchService {

    private static final Logger log = LoggerFactory.getLogger(PatientSearchServiceImpl.class);

    @Autowired
    protected UcUserCardBindMapper cardBindMapper;
    @Autowired
    private ICardServiceFeginClient cardServiceFeginClient;


    @Override
    public BaseResponse<PageResult<CardListRespVO>> searchPatient(PatientQueryReqVO queryVO) {
        // PageHelper applies these limits to the next query run on this thread, so nothing may run
        // between this call and the mapper query; pageNum 2 with pageSize 10 selects rows 11 to
        // 20.
        PageHelper.startPage(queryVO.getPageNum(), queryVO.getPageSize());
        Page<CardListRespVO> cardListPage = cardBindMapper.findPatientInfo(CardEnums.CardBindStatus.BIND, queryVO.getOrganCode(), queryVO.getSearchParam(), queryVO.getAppCode());
        PageResult<CardListRespVO> pageResult = new PageResult<>();
        // With no rows, an empty PageResult is returned without content or total being set.
        if (CollectionUtils.isEmpty(cardListPage)) {
            return BaseResponse.success(pageResult);
        } else {
            for (CardListRespVO cardInfo : cardListPage) {
                //循环查询患者姓名
                CardDetailsInfoReqVO cardStatusReqVO = new CardDetailsInfoReqVO();
                cardStatusReqVO.setCardId(cardInfo.getCardId());
                log.info("查询就诊卡列表，调用就诊卡中心请求参数{}", cardStatusReqVO);
                // One remote call per row, so a page of N rows makes N sequential calls.
                BaseResponse<CardDetailsInfoRespVO> baseResponse = cardServiceFeginClient.getCardDetail(cardStatusReqVO);
                log.info("查询就诊卡列表，调用就诊卡中心返回参数{}", baseResponse);

                if (baseResponse.isSuccess() && baseResponse.getData() != null) {
                    // Copies every property with a matching name and type from the detail onto the
                    // row, overwriting values read from the database.
                    BeanUtils.copyProperties(baseResponse.getData(), cardInfo);
                    String patientName = baseResponse.getData().getPatientName();
                    String telPhone = baseResponse.getData().getTel();
                    String fullName = patientName;
                    if (!StringUtils.isEmpty(telPhone)) {
                        // For name "X" and tel "13800001234" this gives "X(1234)"; a tel shorter
                        // than four characters makes substring throw.
                        fullName = fullName + "(" + telPhone.substring(telPhone.length() - 4) + ")";
                    }
                    cardInfo.setFullName(fullName);
                } else {
                    log.info("综合管理平台获取列表数据异常，未查询到卡详细：{}", cardStatusReqVO);
                }
            }
            // The rows were changed in place, so the page's own list is returned; total is the
            // count across all pages, cast from long to int.
            pageResult.setContent(cardListPage.getResult());
            pageResult.setTotal((int) cardListPage.getTotal());
        }
        return BaseResponse.success(pageResult);
    }
}
