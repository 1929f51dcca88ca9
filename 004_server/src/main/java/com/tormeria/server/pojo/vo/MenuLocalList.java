/*
 * Groups menu query results into two lists, one for the upper area and one for the left area.
 */
package com.tormeria.server.pojo.vo;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 菜单树结果集合
 *
 */
@ToString
@EqualsAndHashCode
public class MenuLocalList {


    public List<MenuQueryRespVo> getUp() {
        return this.up;
    }

    public List<MenuQueryRespVo> getLeft() {
        return this.left;
    }

    /**
     * The list reference is stored as passed, so later changes made by the caller show through
     * here.
     */
    public void setUp(final List<MenuQueryRespVo> up) {
        this.up = up;
    }

    public void setLeft(final List<MenuQueryRespVo> left) {
        this.left = left;
    }

    /**
     * 上部
     */
    private List<MenuQueryRespVo> up;

    /**
     * 左部
     */
    private List<MenuQueryRespVo> left;
}
