/*
 * Only userId is validated as non-blank; the receiver fields, the area text and isDefault may all
 * arrive null.
 */
package com.tormeria.common.pojo.vo.addressInfo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * A new delivery address; commaAreaInfo is "province,city,district".
 */
@Data
public class CreateAddressInfoReqVo {

    @NotBlank
    private String userId;

    private String receiverName;

    private String receiverPhone;

    private String commaAreaInfo;

    private String detailAddress;

    private Short isDefault;
}
