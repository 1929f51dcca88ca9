package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcBaiduConfigEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
  * 百度小程序（支付）配置 Mapper 接口
 * </p>
 */
@Mapper
public interface BaiduConfigMapper  {
    /**
     * appCode查询
     * @param appCode
     * @return
     */
    UcBaiduConfigEntity getByAppCode(String appCode);

    /**
     * 更新实体
     * @param ucBaiduConfigEntity
     */
    void updateBaiduConfigEntityById(UcBaiduConfigEntity ucBaiduConfigEntity);

}
