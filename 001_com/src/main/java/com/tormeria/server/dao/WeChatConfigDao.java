/*
 * Spring Data MongoDB repository for WeChat configuration entities, with derived queries by app
 * code, use type and channel, or by app id.
 */
package com.tormeria.server.dao;

import com.tormeria.common.pojo.WeChatConfigEntity;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface WeChatConfigDao extends MongoRepository<WeChatConfigEntity,String> {

    WeChatConfigEntity findByAppCodeAndUseTypeAndChannel(String appCode,String useType,String channel);

    WeChatConfigEntity findByAppId(String appId);
}
