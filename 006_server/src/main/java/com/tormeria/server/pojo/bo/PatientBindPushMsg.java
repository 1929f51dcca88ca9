/*
 * Mutable carrier for a patient binding event: the patient index, the user key and the bind type,
 * with a readable toString.
 */
package com.tormeria.server.pojo.bo;

import com.tormeria.server.enums.UserEnums;

public class PatientBindPushMsg {
    /**
     * 患者主索引
     */
    private String patientId;
    /**
     * 用户主键
     */
    private String userId;
    /**
     * 绑定类型
     */
    private UserEnums.PatientInfoStatusEnum bindType;

    public PatientBindPushMsg(String patientId, String userId, UserEnums.PatientInfoStatusEnum bindType) {
        this.patientId = patientId;
        this.userId = userId;
        this.bindType = bindType;
    }

    /**
     * The no-arg constructor leaves all three fields null until the setters fill them.
     */
    public PatientBindPushMsg() {
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserEnums.PatientInfoStatusEnum getBindType() {
        return bindType;
    }

    public void setBindType(UserEnums.PatientInfoStatusEnum bindType) {
        this.bindType = bindType;
    }

    @Override
    public String toString() {
        // Fields are joined directly into the string, so a null field prints as "null" rather than
        // throwing.
        return "PatientBindPushMsg [patientId=" + patientId + ", userId=" + userId + ", bindType=" + bindType + "]";
    }

}
