package com.tormeria.server.mapper;

import com.tormeria.common.vo.auth.AuthEntityVo;
import com.tormeria.common.vo.role.FetchListParamVO;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.server.pojo.entity.AuthEntity;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mapstruct.Mapper;

/**
 * 权限表数据操作接口
 */
@Mapper
public interface AuthMapper {

    /**
     * Auth ids are passed as strings here, while findByAuthId takes a Long.
     */
    List<AuthEntity> findAllByAuthIdIn(@Param("authIds") List<String> authIds);

    AuthEntity findByAuthId(@Param("authId") Long authId);

    /**
     * Returns an Integer that may be null when no row matches, so unboxing it without a check can
     * throw.
     */
    Integer checkCanClose(@Param("authId") String authId);

    /**
     * Returns nothing, so callers cannot tell from the result how many rows were updated.
     */
    void update(AuthEntity entity);

    /**
     * 递归删除权限
     *
     * @param authId 权限关键字
     */
    void delete(String authId);

    /**
     * Returns a PageHelper Page, which carries paging data only when paging was started before
     * this call.
     */
    Page<AuthEntity> findPageAll(PageRequest<FetchListParamVO> pageRequest);


    /**
     * 查找列表
     *
     * @param roleId 角色id
     */
    List<AuthEntity> findByRoleId(@Param("roleId") Integer roleId);

    /**
     * 查找列表
     *
     * @param authLevel    权限层级
     * @param parentId     权限父id,null为查找最顶级权限
     * @param authLocation 权限位置
     * @return
     */
    List<AuthEntity> findByAuthLevel(@Param("authLevel") Integer authLevel,
                                     @Param("parentId") Long parentId,
                                     @Param("authLocation") Integer authLocation);

    /**
     * 查找列表
     *
     * @param roleIds      roleIds 用户角色id集合
     * @param parentId     权限父id,null为查找最顶级权限
     * @param authLevel    权限层级
     * @param authLocation 权限位置
     * @param binding
     * @return
     */
    List<AuthEntity> findByRoleIdsAndLevelDistinct(@Param("roleIds") List<String> roleIds,
                                                   @Param("parentId") Long parentId,
                                                   @Param("authLevel") Integer authLevel,
                                                   @Param("authLocation") Integer authLocation,
                                                   @Param("binding") Integer binding
    );


    /**
     * 查找列表
     *
     * @param roleId       用户角色id
     * @param parentId     权限父id,null为查找最顶级权限
     * @param authLevel    权限层级
     * @param authLocation 权限位置
     * @return
     */
    List<AuthEntityVo> findByRoleIdAndLevel(@Param("roleId") String roleId,
                                            @Param("parentId") Long parentId,
                                            @Param("authLevel") Integer authLevel,
                                            @Param("authLocation") Integer authLocation);

    /**
     * 获取该系统所有权限id
     *
     * @param appCode 系统套项名
     * @return 权限id集合
     */
    List<Long> findAllId(@Param("appCode") String appCode);

    /**
     * 添加权限
     *
     * @param auth 权限实体类
     */
    void insert(AuthEntity auth);

}
