package com.tormeria.server.common;

/**
 * 检查 检验 便民门诊 订单枚举
 */
public class ExaminationOrderConstant {


    /**
     * 便民门诊订单-挂号
     */
    public static final Integer CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES = 1;


    /**
     * 便民门诊订单-检查检验
     */
    public static final Integer CONVENIENCE_OUTPATIENT_EXAMINATION_TYPES = 2;
}
