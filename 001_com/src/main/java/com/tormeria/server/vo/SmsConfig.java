/*
 * Holds one SMS configuration row as a plain mutable bean. Each of its six fields has a getter and
 * a setter. Lombok derives equals, hashCode and toString from all of the fields, so two configs
 * are equal only when every field matches.
 */
package com.tormeria.server.vo;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 短信配置表
 *
 */
@ToString
@EqualsAndHashCode
public class SmsConfig {
    /**
     * 接口提供方
     */
    private String appCode;

    /**
     * 门诊类型（快速就诊、随诊、复诊）
     */
    private String type;

    /**
     * 通知服务系统（下发消息时需要的code）
     */
    private String clientCode;

    /**
     * 医生签
     */
    private String doctorSignCode;

    /**
     * 患者签
     */
    private String patientSignCode;

    /**
     * 状态
     */
    private int status;

    public String getAppCode() {
        return this.appCode;
    }

    public String getType() {
        return this.type;
    }

    public String getClientCode() {
        return this.clientCode;
    }

    public String getDoctorSignCode() {
        return this.doctorSignCode;
    }

    public String getPatientSignCode() {
        return this.patientSignCode;
    }

    /**
     * Status is a primitive int, so it reads 0 when never set, and an unset status looks the same
     * as an explicit 0.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Setters store the value exactly as given, with no trimming, null check or format check.
     */
    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setClientCode(final String clientCode) {
        this.clientCode = clientCode;
    }

    public void setDoctorSignCode(final String doctorSignCode) {
        this.doctorSignCode = doctorSignCode;
    }

    public void setPatientSignCode(final String patientSignCode) {
        this.patientSignCode = patientSignCode;
    }

    public void setStatus(final int status) {
        this.status = status;
    }
}
