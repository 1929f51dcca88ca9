/*
 * Address detail answer: the fields of GetAddressInfoResVo plus status, which AddressInfoEntity
 * also carries.
 */
package com.tormeria.common.pojo.vo.addressInfo;

import lombok.Data;

@Data
public class GetAddressInfoDetailResVo {

    private Long id;

    private String userId;

    private String receiverName;

    private String receiverPhone;

    private String commaAreaInfo;

    private String detailAddress;

    private Short isDefault;

    private Short status;
}
