package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class UcRegisterCardReqVO {

    private String appCode;

    private String credNo;
}
