/*
 * Records whether a role is bound to an authority, using two Long ids and an Integer binding flag
 * taken from BINDING_YES or BINDING_NO. A fresh instance has both ids at 0L, the inherited status
 * set to 1 and binding set to BINDING_NO. equals, hashCode and toString cover only authId, roleId
 * and binding. Two records that differ only in status therefore compare equal.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;

import java.io.Serializable;

/**
 * @Description: 角色和权限之间的关系
 */
public class RoleAuthEntity extends BaseEntity implements Serializable {

    public static final int BINDING_YES = 1;
    public static final int BINDING_NO = 0;

    private Long authId;

    private Long roleId;

    /**
     * 是否绑定，默认为不绑定 0：不绑定，1：绑定
     */
    private Integer binding;

    public Long getAuthId() {
        return authId;
    }

    public Long getRoleId() {
        return roleId;
    }
    /**
     * Returns null if setBinding(null) was called. Comparing that result with BINDING_YES using ==
     * unboxes it and throws NullPointerException.
     */
    public Integer getBinding() {
        return binding;
    }

    public void setAuthId(final Long authId) {
        this.authId = authId;
    }

    public void setRoleId(final Long roleId) {
        this.roleId = roleId;
    }

    public void setBinding(final Integer binding) {
        this.binding = binding;
    }

    public RoleAuthEntity() {
        this.authId = 0L;
        this.roleId = 0L;
        // status is a field of BaseEntity. This constructor is the only place in this class that
        // reads or writes it.
        this.status = 1;
        this.binding = BINDING_NO;
    }


    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RoleAuthEntity)) return false;
        final RoleAuthEntity other = (RoleAuthEntity) o;
        if (!other.canEqual(this)) return false;
        final Object this$authId = this.getAuthId();
        final Object other$authId = other.getAuthId();
        if (this$authId == null ? other$authId != null : !this$authId.equals(other$authId)) return false;
        final Object this$roleId = this.getRoleId();
        final Object other$roleId = other.getRoleId();
        if (this$roleId == null ? other$roleId != null : !this$roleId.equals(other$roleId)) return false;
        final Object this$binding = this.getBinding();
        final Object other$binding = other.getBinding();
        // Integer.equals compares values, so two bindings of 1 match even when they are separate
        // Integer objects.
        if (this$binding == null ? other$binding != null : !this$binding.equals(other$binding)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RoleAuthEntity;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $authId = this.getAuthId();
        result = result * PRIME + ($authId == null ? 43 : $authId.hashCode());
        final Object $roleId = this.getRoleId();
        result = result * PRIME + ($roleId == null ? 43 : $roleId.hashCode());
        final Object $binding = this.getBinding();
        result = result * PRIME + ($binding == null ? 43 : $binding.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RoleAuthEntity(authId=" + this.getAuthId() + ", roleId=" + this.getRoleId() + ", binding=" + this.getBinding() + ")";
    }
}
