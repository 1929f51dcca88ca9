/*
 * Doctor card for a day's booking list: profile text, morning and afternoon fees and remaining
 * places, and the doctor's services.
 */
package com.tormeria.common.vo;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * A doctor with free places on a day.
 */
@Data
public class DoctorScheduleListVo {
    private Long doctorId;
    private String doctorName;
    private String headImgUrl;
    private String profession;
    private String speciality;
    private String profile;
    private String workExperience;
    private String education;
    /**
     * A primitive int, so it reads 0 rather than null when unset, unlike the Integer remaining
     * counts.
     */
    private int totaolCount;
    private BigDecimal amAmount;
    private BigDecimal pmAmount;
    private Integer amResidueNum;
    private Integer pmResidueNum;
    private List<DoctorServiceInfoVo> doctorServiceIfoVoList;
}
