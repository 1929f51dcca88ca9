/*
 * Only cardId must be non-blank; appCode is optional.
 */
package com.tormeria.common.pojo.vo.card;

import javax.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class CardBindLogReqVO {

    private String appCode;

    @NotBlank
    private String cardId;
}
