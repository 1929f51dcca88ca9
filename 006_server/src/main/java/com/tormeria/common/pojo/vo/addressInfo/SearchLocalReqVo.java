package com.tormeria.common.pojo.vo.addressInfo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * A place search; servCode "yyy" searches without the city limit.
 */
@Data
public class SearchLocalReqVo {

    private String servCode;

    @NotBlank
    private String keywords;

    private String cityName;

    /**
     * Both are unconstrained wrappers, so offset and page may be null or negative.
     */
    private Integer offset;

    private Integer page;
}
