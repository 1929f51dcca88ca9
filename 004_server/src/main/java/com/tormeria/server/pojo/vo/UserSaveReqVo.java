/*
 * Holds the input for creating a user: login name, real name, user type, owning organisation,
 * phone, the role ids to grant and the data permissions to save. It is a mutable bean with no
 * validation, so any field left unset stays null. Lombok derives equals, hashCode and toString
 * from all fields and, since no field is final, a no-argument constructor.
 */
package com.tormeria.server.pojo.vo;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 *
 * 用户新增
 *
 */
@EqualsAndHashCode
@ToString
@RequiredArgsConstructor
public class UserSaveReqVo {

    /**
     * 登录名
     */
    private String loginName;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 用户类型，1：超级用户； 0：普通用户；
     */
    private Integer userType;
    /**
     * 所属机构
     */
    private String appCode;

    /**
     * 联系手机号
     */
    private String mobilePhone;

    /**
     * 用户拥有的角色列表
     */
    private List<String> roleIds;

    /**
     * 数据权限
     */
    private List<DataAuthSaveReqVo> dataAuthSaveReqVos;

    public String getLoginName() {
        return this.loginName;
    }

    public String getRealName() {
        return this.realName;
    }

    /**
     * Because userType is an Integer, this returns null when no type was supplied. Unboxing it to
     * int without a check would then throw a NullPointerException.
     */
    public Integer getUserType() {
        return this.userType;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public List<String> getRoleIds() {
        return this.roleIds;
    }

    public List<DataAuthSaveReqVo> getDataAuthSaveReqVos() {
        return this.dataAuthSaveReqVos;
    }

    public void setLoginName(final String loginName) {
        this.loginName = loginName;
    }

    public void setRealName(final String realName) {
        this.realName = realName;
    }

    public void setUserType(final Integer userType) {
        this.userType = userType;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Both list setters keep the caller's list by reference rather than copying it.
     */
    public void setRoleIds(final List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setDataAuthSaveReqVos(final List<DataAuthSaveReqVo> dataAuthSaveReqVos) {
        this.dataAuthSaveReqVos = dataAuthSaveReqVos;
    }
}
