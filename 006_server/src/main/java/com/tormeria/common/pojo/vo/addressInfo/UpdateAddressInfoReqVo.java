package com.tormeria.common.pojo.vo.addressInfo;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * Changes of one address; fields left null stay as they are.
 */
@Data
public class UpdateAddressInfoReqVo {

    /**
     * It is required together with userId, and every other field may be left out.
     */
    @NotNull
    private Long id;

    @NotBlank
    private String userId;

    private String receiverName;

    private String receiverPhone;

    private String commaAreaInfo;

    private String detailAddress;

    private Short isDefault;
}
