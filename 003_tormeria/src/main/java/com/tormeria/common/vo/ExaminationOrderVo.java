/*
 * Convenience-clinic order shaped for the client: the order fields plus patient details taken from
 * outside the order row.
 */
package com.tormeria.common.vo;

import com.tormeria.common.model.ExaminationInfoEntity;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * A convenience-clinic order or its confirm record as the client sees it.
 */
@Data
public class ExaminationOrderVo {
    private Long id;
    private Long userId;
    private Long patientId;
    private String patientName;
    private String idCard;
    private String patientMobileNumber;
    private Long hospitalId;
    private String viewId;
    private String outTradeNo;
    private Integer types;
    private Integer state;
    private BigDecimal payMoney;
    private String examinationDate;
    private String detailDepName;
    /**
     * Holds the items as one string, while the list below holds the full item rows.
     */
    private String examinationNames;
    private List<ExaminationInfoEntity> examinationInfoEntityList;
}
