/*
 * Same fields as UcCardListReqVO; getCardCount takes it to name the organs.
 */
package com.tormeria.common.pojo.vo.card;

import java.util.List;
import lombok.Data;

@Data
public class OrganCodeListReqVO {

    private String appCode;

    private String userId;

    private List<String> organCodes;
}
