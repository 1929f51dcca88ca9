/*
 * Describes a role: a view id, a name, an isDefault code, an app code, and a list of AuthEntity
 * objects. The isDefault code is one of DEFAULT_ADMIN, DEFAULT_MEMBER or NOT_DEFAULT. The
 * constructor fills in a generated viewId, an empty name and app code, NOT_DEFAULT and an
 * inherited status of 1, and leaves authEntities null until it is set. isAdmin reads the isDefault
 * code, and equals, hashCode and toString include every field declared here, the auth list among
 * them.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import com.tormeria.server.utils.UniqueKeyGenerator;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 角色表
 */
public class RoleEntity extends BaseEntity implements Serializable {

    /**默认角色：管理员*/
    public static final int DEFAULT_ADMIN = 1;
    /**默认角色：成员*/
    public static final int DEFAULT_MEMBER = 2;
    /**非默认角色*/
    public static final int NOT_DEFAULT = 3;


    private String viewId;

    private String roleName;

    private Integer isDefault;

    private String appCode;

    /**
     * The list is stored and returned as the same reference, with no copy. Changes made through
     * getAuthEntities therefore alter this role and its hashCode.
     */
    private List<AuthEntity> authEntities;


    public RoleEntity() {
        this.viewId = UniqueKeyGenerator.generateViewId();
        this.roleName = "";
        this.isDefault = NOT_DEFAULT;
        this.status = 1;
        this.appCode = "";
    }

    /**
     * Compares the unboxed isDefault with DEFAULT_ADMIN, so a DEFAULT_MEMBER or NOT_DEFAULT role
     * gives false. A role whose isDefault was set to null throws NullPointerException here.
     */
    public boolean isAdmin(){

        return this.isDefault == DEFAULT_ADMIN;
    }

    public String getViewId() {
        return viewId;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public String getAppCode() {
        return appCode;
    }

    public List<AuthEntity> getAuthEntities() {
        return authEntities;
    }

    public void setViewId(final String viewId) {
        this.viewId = viewId;
    }

    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    public void setIsDefault(final Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setAuthEntities(final List<AuthEntity> authEntities) {
        this.authEntities = authEntities;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RoleEntity)) return false;
        final RoleEntity other = (RoleEntity) o;
        if (!other.canEqual(this)) return false;
        final Object this$viewId = this.getViewId();
        final Object other$viewId = other.getViewId();
        if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) return false;
        final Object this$roleName = this.getRoleName();
        final Object other$roleName = other.getRoleName();
        if (this$roleName == null ? other$roleName != null : !this$roleName.equals(other$roleName)) return false;
        final Object this$isDefault = this.getIsDefault();
        final Object other$isDefault = other.getIsDefault();
        if (this$isDefault == null ? other$isDefault != null : !this$isDefault.equals(other$isDefault)) return false;
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        // List.equals matches element by element in order, so the same auths in a different order
        // make two roles unequal. A null list equals only another null list.
        final Object this$authEntities = this.getAuthEntities();
        final Object other$authEntities = other.getAuthEntities();
        if (this$authEntities == null ? other$authEntities != null : !this$authEntities.equals(other$authEntities))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RoleEntity;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $viewId = this.getViewId();
        result = result * PRIME + ($viewId == null ? 43 : $viewId.hashCode());
        final Object $roleName = this.getRoleName();
        result = result * PRIME + ($roleName == null ? 43 : $roleName.hashCode());
        final Object $isDefault = this.getIsDefault();
        result = result * PRIME + ($isDefault == null ? 43 : $isDefault.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $authEntities = this.getAuthEntities();
        // A List hash depends on its elements. A role used as a key in a HashMap or HashSet can no
        // longer be found after its auth list changes.
        result = result * PRIME + ($authEntities == null ? 43 : $authEntities.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The auth list is printed through its own toString, which in turn prints each AuthEntity,
        // and a null list shows as null.
        return "RoleEntity(viewId=" + this.getViewId() + ", roleName=" + this.getRoleName() + ", isDefault=" + this.getIsDefault() + ", appCode=" + this.getAppCode() + ", authEntities=" + this.getAuthEntities() + ")";
    }
}
