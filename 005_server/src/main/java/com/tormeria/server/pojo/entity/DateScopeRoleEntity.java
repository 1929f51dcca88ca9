/*
 * Links a date scope id to a role id, together with an Integer checkRange. The constructor sets
 * both ids to 0L and leaves checkRange null. The setters accept any value, null included, without
 * checks. equals and hashCode use all three fields with null-safe comparisons, and toString prints
 * them.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;

public class DateScopeRoleEntity extends BaseEntity {

    private static final int CHECKRANGE_VALUE_1=1;

    private static final int CHECKRANGE_VALUE_2=2;

    private static final int CHECKRANGE_VALUE_3=3;



    private Long dateScopeId;

    private Long roleId;

    private Integer checkRange;

    public Long getDateScopeId() {
        return dateScopeId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public Integer getCheckRange() {
        return checkRange;
    }

    public void setDateScopeId(final Long dateScopeId) {
        this.dateScopeId = dateScopeId;
    }

    public void setRoleId(final Long roleId) {
        this.roleId = roleId;
    }

    public void setCheckRange(final Integer checkRange) {
        this.checkRange = checkRange;
    }

    public DateScopeRoleEntity() {
        this.dateScopeId = 0L;
        this.roleId = 0L;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DateScopeRoleEntity)) return false;
        final DateScopeRoleEntity other = (DateScopeRoleEntity) o;
        if (!other.canEqual(this)) return false;
        final Object this$dateScopeId = this.getDateScopeId();
        final Object other$dateScopeId = other.getDateScopeId();
        // Long.equals compares values, so two ids with the same number match even when they are
        // separate Long objects.
        if (this$dateScopeId == null ? other$dateScopeId != null : !this$dateScopeId.equals(other$dateScopeId))
            return false;
        final Object this$roleId = this.getRoleId();
        final Object other$roleId = other.getRoleId();
        if (this$roleId == null ? other$roleId != null : !this$roleId.equals(other$roleId)) return false;
        final Object this$checkRange = this.getCheckRange();
        final Object other$checkRange = other.getCheckRange();
        if (this$checkRange == null ? other$checkRange != null : !this$checkRange.equals(other$checkRange))
            return false;
        return true;
    }

    /**
     * Returns true for any DateScopeRoleEntity, subclasses included. equals therefore accepts
     * subclass instances unless they override this method.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DateScopeRoleEntity;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $dateScopeId = this.getDateScopeId();
        // Worked example for a fresh instance, where a Long of 0 hashes to 0 and the null
        // checkRange adds 43: 1*59+0 = 59, then 59*59+0 = 3481, then 3481*59+43 = 205422.
        result = result * PRIME + ($dateScopeId == null ? 43 : $dateScopeId.hashCode());
        final Object $roleId = this.getRoleId();
        result = result * PRIME + ($roleId == null ? 43 : $roleId.hashCode());
        final Object $checkRange = this.getCheckRange();
        result = result * PRIME + ($checkRange == null ? 43 : $checkRange.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DateScopeRoleEntity(dateScopeId=" + this.getDateScopeId() + ", roleId=" + this.getRoleId() + ", checkRange=" + this.getCheckRange() + ")";
    }
}
