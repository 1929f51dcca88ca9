/*
 * Wraps one page of users found by role id together with a total count. The count is set apart
 * from the list, so it can differ from the list size, for example a total of 45 with 10 users on
 * the current page.
 */
package com.tormeria.server.pojo.vo;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 * 根据角色id分页查询用户列表响应
 *
 */


@EqualsAndHashCode
@ToString
@RequiredArgsConstructor
public class UserQueryByRoleIdConuntResp {
    /**
     * 总数
     */
    private int count;
    /**
     * 数据集合
     */
    private List<UserQueryByRoleIdResp> userQueryByRoleIdResps;

    public int getCount() {
        return this.count;
    }

    public List<UserQueryByRoleIdResp> getUserQueryByRoleIdResps() {
        return this.userQueryByRoleIdResps;
    }

    /**
     * With no final fields, RequiredArgsConstructor yields a no-argument constructor, so count
     * starts at 0 and the list starts as null.
     */
    public void setCount(final int count) {
        this.count = count;
    }

    public void setUserQueryByRoleIdResps(final List<UserQueryByRoleIdResp> userQueryByRoleIdResps) {
        this.userQueryByRoleIdResps = userQueryByRoleIdResps;
    }
}
