/*
 * Serializable record of one account operation: channel, type, content, acting account and request
 * parameters, plus an id and a creation time. Lombok @Data supplies the getters, setters, equals,
 * hashCode and toString.
 */
package com.tormeria.server.pojo.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UcAccountOperateEntity implements Serializable {
    /**
     * Keeping this value unchanged keeps serialized forms readable across builds.
     */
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
     * 操作人账户
     */
    private String accountId;
    /**
     * 请求参数
     */
    private String requestParameter;

    public  UcAccountOperateEntity(){

    }
    
    /**
     * 带参数构造
     */
    public UcAccountOperateEntity(String operateChannel, Short operateType, String operayeContent,
            String accountId, String requestParameter) {
        this.operateChannel = operateChannel;
        this.operateType = operateType;
        this.operayeContent = operayeContent;
        this.accountId = accountId;
        this.requestParameter = requestParameter;
    }
    /**
     * This four-argument form leaves out the operation content, so operayeContent stays null.
     * Neither constructor sets id or createTime, so both stay null until their setters are called.
     */
    public UcAccountOperateEntity(String operateChannel, Short operateType, 
            String accountId, String requestParameter) {
        this.operateChannel = operateChannel;
        this.operateType = operateType;
        this.accountId = accountId;
        this.requestParameter = requestParameter;
    }


}
