/*
 * Wraps a list of user id strings for a request, with value equality over that list that handles
 * null, and a toString that prints it.
 */
package com.tormeria.server.pojo.vo;

import java.util.List;

public class ExportUserLabelReqVo {
  /**
   * No constraint is declared, so the list may be null, empty or hold duplicates. Because
   * List.equals is used, two lists with the same ids in a different order are unequal.
   */
  private List<String> userIdList;

  public List<String> getUserIdList() {
    return userIdList;
  }

  public void setUserIdList(final List<String> userIdList) {
    this.userIdList = userIdList;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof ExportUserLabelReqVo)) return false;
    final ExportUserLabelReqVo other = (ExportUserLabelReqVo) o;
    if (!other.canEqual(this)) return false;
    final Object this$userIdList = this.getUserIdList();
    final Object other$userIdList = other.getUserIdList();
    if (this$userIdList == null ? other$userIdList != null : !this$userIdList.equals(other$userIdList))
      return false;
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof ExportUserLabelReqVo;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $userIdList = this.getUserIdList();
    // With a null list this returns 1*59+43 = 102.
    result = result * PRIME + ($userIdList == null ? 43 : $userIdList.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "ExportUserLabelReqVo(userIdList=" + this.getUserIdList() + ")";
  }
}
