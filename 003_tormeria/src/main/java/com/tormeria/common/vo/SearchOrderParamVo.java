package com.tormeria.common.vo;

import lombok.Data;

/**
 * Filters of the registration order lists.
 */
@Data
public class SearchOrderParamVo {
    private String userViewId;
    /**
     * hospitalIds and states are single strings despite plural names. No separator is set here.
     */
    private String hospitalIds;
    private Long doctorId;
    private String patientNameOrMobileNumber;
    private String states;
}
