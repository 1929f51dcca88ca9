/*
 * Read model of a community administrator's account, holding identity details, the registered
 * mobile, the community name and ID-card image fields; @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("社区管理员信息")
@Data
public class UcCommunityUserVO {
    @ApiModelProperty("账号id")
    private Integer id;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("注册手机号码")
    private String registerMobile;

    @ApiModelProperty("用户名")
    private String name;

    @ApiModelProperty("身份证")
    private String cardNo;

    @ApiModelProperty("社区名称")
    private String communityName;

    @ApiModelProperty("身份证-正面")
    private String identityFront;

    @ApiModelProperty("身份证-反面")
    private String identityReverse;

    /**
     * Several qualifications are packed into one comma-separated string, so consumers must split
     * it themselves.
     */
    @ApiModelProperty("资质多个资质,隔开")
    private String certification;
}
