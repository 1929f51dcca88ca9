/*
 * Maps each order field to one easypoi Excel column, with the header from name and the column
 * width from width; every value, money and time included, is a String, so the caller formats them
 * before filling a row.
 */
package com.tormeria.server.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * A row of the registration export.
 */
@Data
public class RegistrationOrderExcelVo {
    @Excel(name = "订单号", width = 30)
    private String outTradeNo;
    @Excel(name = "医院", width = 20)
    private String hospitalName;
    @Excel(name = "科室", width = 15)
    private String detailDepName;
    @Excel(name = "医生", width = 15)
    private String doctorName;
    @Excel(name = "患者", width = 15)
    private String patientName;
    @Excel(name = "金额（元）", width = 12)
    private String payMoneyUnitYuan;
    @Excel(name = "下单时间", width = 22)
    private String createTime;
    @Excel(name = "状态", width = 12)
    private String state;
}
