/*
 * Holds one date scope record: a view id, a display name, an identify string and an app code, on
 * top of whatever BaseEntity carries. A new instance gets its viewId from
 * UniqueKeyGenerator.generateViewId() and an empty name and identify, while appCode stays null
 * until it is set. Plain getters and setters expose the four fields with no checks. equals,
 * hashCode and toString are built from exactly those four fields, so inherited BaseEntity fields
 * play no part in equality.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import com.tormeria.server.utils.UniqueKeyGenerator;

public class DateScopeEntity extends BaseEntity {

    private String viewId;

    private String dateScopeName;

    private String identify;


    private String appCode;


    public String getViewId() {
        return viewId;
    }

    public String getDateScopeName() {
        return dateScopeName;
    }

    public String getIdentify() {
        return identify;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setViewId(final String viewId) {
        this.viewId = viewId;
    }

    public void setDateScopeName(final String dateScopeName) {
        this.dateScopeName = dateScopeName;
    }

    public void setIdentify(final String identify) {
        this.identify = identify;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    /**
     * The constructor fills in viewId straight away and gives every fresh instance the same name,
     * identify and null appCode. Two fresh instances therefore compare equal only when the
     * generator returned the same string for both.
     */
    public DateScopeEntity() {
        this.viewId = UniqueKeyGenerator.generateViewId();
        this.dateScopeName = "";
        this.identify = "";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DateScopeEntity)) return false;
        final DateScopeEntity other = (DateScopeEntity) o;
        // canEqual is asked of the other object, not of this one. A subclass that overrides
        // canEqual can then refuse equality in both directions, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$viewId = this.getViewId();
        final Object other$viewId = other.getViewId();
        if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) return false;
        final Object this$dateScopeName = this.getDateScopeName();
        final Object other$dateScopeName = other.getDateScopeName();
        if (this$dateScopeName == null ? other$dateScopeName != null : !this$dateScopeName.equals(other$dateScopeName))
            return false;
        final Object this$identify = this.getIdentify();
        final Object other$identify = other.getIdentify();
        if (this$identify == null ? other$identify != null : !this$identify.equals(other$identify)) return false;
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DateScopeEntity;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $viewId = this.getViewId();
        // Each field folds in as result * 59 plus its own hash, with 43 used when the field is
        // null. Large values make the int arithmetic wrap silently instead of failing.
        result = result * PRIME + ($viewId == null ? 43 : $viewId.hashCode());
        final Object $dateScopeName = this.getDateScopeName();
        result = result * PRIME + ($dateScopeName == null ? 43 : $dateScopeName.hashCode());
        final Object $identify = this.getIdentify();
        result = result * PRIME + ($identify == null ? 43 : $identify.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DateScopeEntity(viewId=" + this.getViewId() + ", dateScopeName=" + this.getDateScopeName() + ", identify=" + this.getIdentify() + ", appCode=" + this.getAppCode() + ")";
    }
}
