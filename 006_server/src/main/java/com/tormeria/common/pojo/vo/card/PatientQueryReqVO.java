package com.tormeria.common.pojo.vo.card;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * A paged patient search among the bound cards of an app; searchParam matches the patient name or the card number.
 */
@Data
public class PatientQueryReqVO {

    @NotNull
    private Integer pageNum;

    @NotNull
    private Integer pageSize;

    /**
     * This is required here, unlike CardListQueryReqVO, where appCode is optional.
     */
    @NotBlank
    private String appCode;

    private String organCode;

    private String searchParam;
}
