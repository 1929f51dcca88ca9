/*
 * One label reference. Validation rejects a null ID, and @NotBlank also rejects a name that is
 * only whitespace. Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * <p>
 * 标签入参类
 * </p>
 *
 */
@Data
@ApiModel(value = "标签入参类")
public class ServiceLabelReqVo {
    @ApiModelProperty(value = "标签ID")
    @NotNull(message = "标签ID不能为空")
    private Long serviceLabelId;

    @ApiModelProperty(value = "标签名称")
    @NotBlank(message = "标签名称不能为空")
    private String serviceLabelName;
}
