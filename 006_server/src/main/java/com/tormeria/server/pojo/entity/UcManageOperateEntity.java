/*
 * Serializable record of one management operation in which one account acts on another.
 * beOpAccountId holds the account acted on and accountId holds the actor. @Data supplies the
 * accessors.
 */
package com.tormeria.server.pojo.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UcManageOperateEntity implements Serializable {
    private static final  long serialVersionUID = 1L;

    /**
     * id
     */
    private Integer id;
    /**
     * 创建时间
     */
    private Date createTime;   
    /**
     * 操作渠道
     */
    private String operateChannel;
    /**
     * 操作类型
     */
    private Short operateType;
    /**
     * 操作内容
     */
    private String operayeContent;
    /**
     * 被操作人账户
     */
    private String beOpAccountId;
    /**
     * 操作人账户
     */
    private String accountId;
    /**
     * 请求参数
     */
    private String requestParameter;

    public  UcManageOperateEntity(){

    }
    
    /**
     * 带参数构造
     */
    public UcManageOperateEntity(String operateChannel, Short operateType, String operayeContent, String beOpAccountId,
             String accountId, String requestParameter) {
        // The target account comes before the actor in the parameter list. Swapping those two
        // String arguments still compiles but records the roles the wrong way round. id and
        // createTime stay null.
        this.operateChannel = operateChannel;
        this.operateType = operateType;
        this.operayeContent = operayeContent;
        this.beOpAccountId = beOpAccountId;
        this.accountId = accountId;
        this.requestParameter = requestParameter;
    }


}
