/*
 * Carries a user's community assignment, whose Bean Validation constraints take effect only when
 * the object is validated, for example through @Valid.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@ApiModel("用户社区信息")
public class UserCommunityVO {

    @ApiModelProperty(value = "管理员id")
    @NotEmpty(message = "管理员userId不能为空")
    private String userId;

    @ApiModelProperty(value = "主社区Id",required = true,example = "1")
    @NotNull(message = "主社区Id")
    private Integer communityId;

    /**
     * Unconstrained, so relationId and isDefault may still be null once validation passes.
     */
    private Integer relationId;

    private Short isDefault;

}
