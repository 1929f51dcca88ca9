/*
 * Groups field-injected mapper references for the repository layer. The class has no stereotype
 * annotation, so @Autowired fills these fields only when Spring creates an instance, such as a
 * subclass registered as a bean.
 */
package com.tormeria.server.repository;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseDao {

    /**
     * The fields are private, so subclasses cannot reach them directly.
     */
    @Autowired
    private UcAccountMapper ucAccountMapper;

    @Autowired
    private UcAccountOperateMapper ucAccountOperateMapper;

    @Autowired
    private UcAppTokenKeyMapper ucAppTokenKeyMapper;

    @Autowired
    private UcCardBindLogMapper ucCardBindLogMapper;

    @Autowired
    private UcDoctorUserMapper ucDoctorUserMapper;

    @Autowired
    private UcLoginRecordMapper ucLoginRecordMapper;

    @Autowired
    private UcManageOperateMapper ucManageOperateMapper;

    @Autowired
    private UcManagerUserMapper ucManagerUserMapper;

    @Autowired
    private UcOrganUserMapper ucOrganUserMapper;

    @Autowired
    private UcPatientInfoMapper ucPatientInfoMapper;

    @Autowired
    private UcPatientOperateMapper ucPatientOperateMapper;

    @Autowired
    private UcPatientUserMapper ucPatientUserMapper;

    @Autowired
    private UcUserCardBindMapper ucUserCardBindMapper;

    @Autowired
    private UcWxAuthMapper ucWxAuthMapper;



}
