package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 社区分配请求对象
 */
@ApiModel(value = "社区分配请求参数")
@Data
public class CommunityAllocationVO {

    /**
     * 管理员id
     */
    @ApiModelProperty(value = "管理员id")
    @NotEmpty(message = "管理员userId不能为空")
    private String userId;
    /**
     * 所属社区
     */
    @ApiModelProperty(value = "所属社区", required = true, example = "[1,2,3]")
    @NotNull(message = "所属社区不能为空")
    private List<Integer> communityIdList;
}
