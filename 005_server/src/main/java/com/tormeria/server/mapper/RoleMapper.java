package com.tormeria.server.mapper;

import com.tormeria.common.vo.role.FetchListParamVO;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.server.pojo.entity.RoleEntity;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mapstruct.Mapper;

/**
 * 角色表数据操作接口
 *
 */
@Mapper
public interface RoleMapper {

    /**
     * 根据角色ID查询
     *
     * @param roleId 角色ID
     * @return 角色列表
     */
    RoleEntity findByRoleId(String roleId);

    /**
     * 根据权限ID查询
     *
     * @param authId 权限ID
     * @return 角色列表
     */
    List<RoleEntity> findAllByAuthId(@Param("authId") String authId);

    /**
     * 根据角色ID查询
     *
     * @param roleIds 角色ID
     * @return 角色列表
     */
    List<RoleEntity> findAllByRoleIds(@Param("roleIds") String roleIds);

    /**
     * 根据appCode查询全部角色
     *
     * @return 角色列表
     */
    List<RoleEntity> findAll(@Param("appCode") String appCode);

    /**
     * 角色数据添加
     *
     * @param role 角色实体类
     */
    void save(RoleEntity role);

    /**
     * 角色数据修改
     *
     * @param role 角色实体类
     */
    void update(RoleEntity role);

    /**
     * 根本角色id删除
     *
     * @param id
     */
    void delete(@Param("id") Long id);

    /**
     * 分页查询
     *
     * @param pageRequest 查询参数
     * @return 角色列表
     */
    Page<RoleEntity> findPageAll(PageRequest<FetchListParamVO> pageRequest);

    /**
     * 获取默认角色 0 默认
     */
    RoleEntity findByIsDefault(@Param("isDefault") int isDefault, @Param("appCode") String appCode);

    /**
     * 根据viewId查询
     *
     * @param viewId 视图ID
     * @return 角色
     */
    RoleEntity findByViewId(@Param("viewId") String viewId);

    /**
     * 根据角色名模糊查询
     *
     * @param roleName 角色名
     * @return 角色
     */
    List<RoleEntity> findLikeRoleName(@Param("roleName") String roleName, @Param("appCode") String appCode);

    /**
     * 根据角色名查询
     *
     * @param roleName 角色名
     * @return 角色
     */
    RoleEntity findByRoleName(@Param("roleName") String roleName, @Param("appCode") String appCode);

    /**
     * 根据角色名查询是否存在
     *
     * @param roleName 角色名
     * @return 角色
     */
    RoleEntity getRoleByName(String roleName);

    /**
     * Reads roles of every appCode, unlike findAll, which filters by one.
     */
    List<RoleEntity> findAllRole();

    /**
     * 获取所有已入库的角色应用appCode
     *
     * @return 角色
     */
    List<String> findAppCode();
}
