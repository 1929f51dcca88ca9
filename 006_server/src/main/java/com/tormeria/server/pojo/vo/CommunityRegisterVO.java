/*
 * Carries the request fields for registering a community administrator, with Bean Validation
 * constraints that take effect only when a validator is run over an instance. Swagger annotations
 * describe each property for the generated API docs. equals, hashCode and toString each walk all
 * nine fields in the same order, so adding or renaming a field means updating all three together
 * with its getter and setter.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * @Description: 社区管理员注册
 */
@ApiModel("社区管理员注册参数")
public class CommunityRegisterVO  {

    /**
     * Carries no constraint, so it may be null or any value, yet it still takes part in equals,
     * hashCode and toString.
     */
    @ApiModelProperty("管理员id")
    private Integer id;

    /**
     * NotEmpty rejects null and the empty string, and Size caps the length at 30 characters. The
     * pattern accepts only characters from U+4E00 to U+9FA5 or ASCII letters, so "Ab中" passes
     * while spaces, digits and punctuation fail.
     */
    @ApiModelProperty("管理员姓名")
    @NotEmpty(message = "管理员姓名不能为空")
    @Size(min = 1, max = 30, message = "姓名长度最短为1位，最长为30位")
    @Pattern(regexp = "^[\\u4e00-\\u9fa5a-zA-Z]+$", message = "姓名只能为中文或者英文")
    private String name;

    /**
     * Only a pattern is declared, and it lets null through, so the field is optional. When
     * present, the whole string must be 15 to 18 characters: a digit 1-9, then 13 to 16 digits,
     * then one letter or digit. For example, "123456789012345" is 1, then thirteen digits, then 5,
     * and it matches.
     */
    @ApiModelProperty("身份证号码")
    @Pattern(regexp = "[1-9]\\d{13,16}[a-zA-Z0-9]{1}", message = "身份证格式不正确")
    private String cardNo;

    /**
     * NotBlank also rejects whitespace-only input. The pattern needs exactly 11 digits: a 1, then
     * 3 to 9, then nine more, so "13012345678" passes and "12012345678" fails on its second digit.
     */
    @ApiModelProperty(value = "注册手机号码",required = true,example = "18888888888")
    @Pattern(regexp = "^1(3|4|5|6|7|8|9)\\d{9}$", message = "手机号码格式错误")
    @NotBlank(message = "联系电话不能为空")
    private String registerMobile;

    /**
     * NotNull is needed because Size lets null through; Size then rejects an empty list or more
     * than five entries. The elements themselves are not checked, so null or repeated ids pass.
     */
    @ApiModelProperty(value = "所属社区",required = true,example = "[1,2,3]")
    @NotNull(message = "所属社区不能为空")
    @Size(min = 1, max = 5,message = "社区范围不能为空且最多可以选择5个社区")
    private List<Integer> communityIdList;

    @ApiModelProperty(value = "平台CODE",required = true,example = "DEMO")
    @NotEmpty(message = "平台CODE不能为空")
    private String appCode;


    /**
     * Only presence is checked for each photo field; the string's content and format are not
     * validated.
     */
    @ApiModelProperty("身份证-正面")
    @NotEmpty(message = "身份证正面照片不能为空")
    private String identityFront;

    @ApiModelProperty("身份证-反面")
    @NotEmpty(message = "身份证反面照片不能为空")
    private String identityReverse;

    /**
     * Held as one string; only non-null and non-empty are enforced, not how many items it names.
     */
    @ApiModelProperty("资质,多个资质")
    @NotEmpty(message = "资质照片不能为空")
    private String certification;


    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getRegisterMobile() {
        return registerMobile;
    }

    public List<Integer> getCommunityIdList() {
        return communityIdList;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getIdentityFront() {
        return identityFront;
    }

    public String getIdentityReverse() {
        return identityReverse;
    }

    public String getCertification() {
        return certification;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }

    public void setRegisterMobile(final String registerMobile) {
        this.registerMobile = registerMobile;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through the getter and change the equals and hashCode results.
     */
    public void setCommunityIdList(final List<Integer> communityIdList) {
        this.communityIdList = communityIdList;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setIdentityFront(final String identityFront) {
        this.identityFront = identityFront;
    }

    public void setIdentityReverse(final String identityReverse) {
        this.identityReverse = identityReverse;
    }

    public void setCertification(final String certification) {
        this.certification = certification;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof CommunityRegisterVO)) return false;
        final CommunityRegisterVO other = (CommunityRegisterVO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two nulls count as equal and null against non-null as different; the first mismatch
        // returns false. The list compares element by element in order.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$cardNo = this.getCardNo();
        final Object other$cardNo = other.getCardNo();
        if (this$cardNo == null ? other$cardNo != null : !this$cardNo.equals(other$cardNo)) return false;
        final Object this$registerMobile = this.getRegisterMobile();
        final Object other$registerMobile = other.getRegisterMobile();
        if (this$registerMobile == null ? other$registerMobile != null : !this$registerMobile.equals(other$registerMobile))
            return false;
        final Object this$communityIdList = this.getCommunityIdList();
        final Object other$communityIdList = other.getCommunityIdList();
        if (this$communityIdList == null ? other$communityIdList != null : !this$communityIdList.equals(other$communityIdList))
            return false;
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        final Object this$identityFront = this.getIdentityFront();
        final Object other$identityFront = other.getIdentityFront();
        if (this$identityFront == null ? other$identityFront != null : !this$identityFront.equals(other$identityFront))
            return false;
        final Object this$identityReverse = this.getIdentityReverse();
        final Object other$identityReverse = other.getIdentityReverse();
        if (this$identityReverse == null ? other$identityReverse != null : !this$identityReverse.equals(other$identityReverse))
            return false;
        final Object this$certification = this.getCertification();
        final Object other$certification = other.getCertification();
        if (this$certification == null ? other$certification != null : !this$certification.equals(other$certification))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CommunityRegisterVO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and then adds that field's hash, or 43
        // when it is null. With id set to 0, the first step gives 1*59+0 = 59. The fields are read
        // in the same order as in equals.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $cardNo = this.getCardNo();
        result = result * PRIME + ($cardNo == null ? 43 : $cardNo.hashCode());
        final Object $registerMobile = this.getRegisterMobile();
        result = result * PRIME + ($registerMobile == null ? 43 : $registerMobile.hashCode());
        final Object $communityIdList = this.getCommunityIdList();
        result = result * PRIME + ($communityIdList == null ? 43 : $communityIdList.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $identityFront = this.getIdentityFront();
        result = result * PRIME + ($identityFront == null ? 43 : $identityFront.hashCode());
        final Object $identityReverse = this.getIdentityReverse();
        result = result * PRIME + ($identityReverse == null ? 43 : $identityReverse.hashCode());
        final Object $certification = this.getCertification();
        result = result * PRIME + ($certification == null ? 43 : $certification.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null" and the list prints through its own toString.
        return "CommunityRegisterVO(id=" + this.getId() + ", name=" + this.getName() + ", cardNo=" + this.getCardNo() + ", registerMobile=" + this.getRegisterMobile() + ", communityIdList=" + this.getCommunityIdList() + ", appCode=" + this.getAppCode() + ", identityFront=" + this.getIdentityFront() + ", identityReverse=" + this.getIdentityReverse() + ", certification=" + this.getCertification() + ")";
    }
}
