package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.BpUserScopeOrganEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Some lookups take the scope id as Integer, others as Long, and one as a String id; callers must
 * use the type each method declares.
 */
public interface BpUserScopeOrganMapper {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    BpUserScopeOrganEntity queryById(Long id);

    /**
     * 查询指定行数据
     *
     * @param offset 查询起始位置
     * @param limit 查询条数
     * @return 对象列表
     */
    List<BpUserScopeOrganEntity> queryAllByLimit(@Param("offset") int offset, @Param("limit") int limit);

    /**
     * 通过实体作为筛选条件查询
     *
     * @param bpUserScopeOrgan 实例对象
     * @return 对象列表
     */
    List<BpUserScopeOrganEntity> queryAll(BpUserScopeOrganEntity bpUserScopeOrgan);


    /**
     * 新增数据
     *
     * @param bpUserScopeOrgan 实例对象
     * @return 影响行数
     */
    int insert(BpUserScopeOrganEntity bpUserScopeOrgan);

    /**
     * 修改数据
     *
     * @param bpUserScopeOrgan 实例对象
     * @return 影响行数
     */
    int update(BpUserScopeOrganEntity bpUserScopeOrgan);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 影响行数
     */
    int deleteById(Long id);

    List<BpUserScopeOrganEntity> getListUserScopeOrganByCheckRange(Integer checkRange);

    /**
     * Returns one entity, so the user and scope pair must match at most one row.
     */
    BpUserScopeOrganEntity getOrganByUserIdAndScopeId(@Param("userId") String userId,@Param("scopeId") Integer scopeId);

    /**
     * Binds the scope as "dateScopeId", while getOrganByUserIdAndScopeId binds "scopeId".
     */
    BpUserScopeOrganEntity queryByUserIdAndScopeId(@Param("userId") String userId,@Param("dateScopeId") Long dateScopeId);

    List<BpUserScopeOrganEntity> getListByUserId(String userId);

    /**
     * Takes the scope id as a String, unlike the other lookups here.
     */
    List<BpUserScopeOrganEntity> getUserIdsByScopeId(String id);
}
