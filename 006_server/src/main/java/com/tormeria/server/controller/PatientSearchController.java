/*
 * Exposes patient search as a POST endpoint at /patient/info/search. Bean validation checks the
 * JSON body before the method runs, and the body then goes unchanged to the search service, whose
 * paged response is returned as is.
 */
package com.tormeria.server.controller;

import com.tormeria.common.pojo.vo.card.CardListRespVO;
import com.tormeria.common.pojo.vo.card.PatientQueryReqVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.service.PatientSearchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "患者信息")
@RestController
@RequestMapping(value = "/patient/info")
public class PatientSearchController {

    /**
     * Field injection; the controller holds no other state, so all search logic sits behind this
     * interface.
     */
    @Autowired
    private PatientSearchService patientSearchService;

    @PostMapping(value = "/search")
    @ApiOperation(value = "患者搜索", httpMethod = "POST")
    public BaseResponse<PageResult<CardListRespVO>> searchPatient(@RequestBody @Valid PatientQueryReqVO reqVO) {

        return patientSearchService.searchPatient(reqVO);
    }
}
