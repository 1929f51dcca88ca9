/*
 * Input for binding labels to a user: Bean Validation rejects a blank user ID, and the label
 * entries come as a list; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotBlank;

/**
 * <p>
 * 存储用户标签绑定入参类
 * </p>
 *
 */
@Data
@ApiModel(value = "存储用户标签绑定入参类")
public class SaveUserServiceLabelReqVo {
    @ApiModelProperty(value = "用户ID")
    @NotBlank(message = "用户ID不能为空")
    private String userId;

    @ApiModelProperty(value = "用户标签信息")
    private List<ServiceLabelReqVo> serviceLabelReqVoList;
}
