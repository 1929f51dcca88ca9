package com.tormeria.server.service;

import com.tormeria.server.pojo.entity.BpUserScopeOrganEntity;

import java.util.List;

/**
 * 数据维度-用户机构表(BpUserScopeOrgan)表服务接口
 */
public interface BpUserScopeOrganService {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    BpUserScopeOrganEntity queryById(Long id);

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    List<BpUserScopeOrganEntity> queryAllByLimit(int offset, int limit);

    /**
     * 新增数据
     *
     * @param bpUserScopeOrganEntity 实例对象
     * @return 实例对象
     */
    BpUserScopeOrganEntity insert(BpUserScopeOrganEntity bpUserScopeOrganEntity);

    /**
     * 修改数据
     *
     * @param bpUserScopeOrganEntity 实例对象
     * @return 实例对象
     */
    BpUserScopeOrganEntity update(BpUserScopeOrganEntity bpUserScopeOrganEntity);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 是否成功
     */
    boolean deleteById(Long id);

    /**
     * 保存数据
     *
     * @param bpUserScopeOrgan
     * @return true or false
     */
    boolean save(BpUserScopeOrganEntity bpUserScopeOrgan);

    /**
     * 根据数据维度查询用户机构
     *
     * @param checkRange 数据维度
     * @return 用户机构集合
     */
    List<BpUserScopeOrganEntity> getListUserScopeOrganByCheckRange(Integer checkRange);

    /**
     * 根据用户id和数据维度查询
     *
     * @param userId  用户id
     * @param scopeId 数据维度
     * @return 实例对象
     */
    BpUserScopeOrganEntity getOrganByUserIdAndScopeId(String userId, Integer scopeId);

    /**
     * 根据用户ID查询绑定机构
     *
     * @param userId 用户ID
     * @return 实例对象
     */
    List<BpUserScopeOrganEntity> getListByUserId(String userId);

    /**
     * 查询品牌下的所有用户
     *
     * @param organ 品牌
     * @return 实例对象
     */
    List<BpUserScopeOrganEntity> getUserIdsByScopeId(String organ);
}
