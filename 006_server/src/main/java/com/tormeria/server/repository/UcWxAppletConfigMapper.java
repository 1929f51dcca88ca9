/*
 * Stores app configuration rows keyed by an app-id type. save inserts or updates by id, while
 * updateByAppIdType writes by that type key instead. The interface also carries Spring's
 * @Repository stereotype alongside @Mapper.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcWxAppletConfigEntity;

import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 存放各端的APPID  Mapper
 * </p>
 *
 */
@Repository
@Mapper
public interface UcWxAppletConfigMapper {

    /**
     * A config with a null id is inserted, and any other is updated through updateById rather than
     * updateByAppIdType.
     */
    default int save(UcWxAppletConfigEntity config){
        if (config.getId()==null){
            return this.insert(config);
        }else {
            return this.updateById(config);
        }
    }


    int updateByAppIdType (UcWxAppletConfigEntity record);

    int updateById (UcWxAppletConfigEntity entity);

    Optional<UcWxAppletConfigEntity> selectByAppIdType(String appIdType);

    int insert(UcWxAppletConfigEntity entity);


}
