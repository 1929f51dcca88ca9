/*
 * Holds the fields of GetAddressInfoResVo plus status and createTime; isDefault and status are
 * Short codes.
 */
package com.tormeria.server.pojo.entity;

import java.util.Date;
import lombok.Data;

/**
 * Table uc_address_info; status 1 marks a deleted address.
 */
@Data
public class AddressInfoEntity {

    private Long id;

    private String userId;

    private String receiverName;

    private String receiverPhone;

    private String commaAreaInfo;

    private String detailAddress;

    private Short isDefault;

    private Short status;

    private Date createTime;
}
