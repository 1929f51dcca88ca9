/*
 * Manages the service labels attached to users. It has single-row insert, update and delete by
 * primary key, a batch insert of a user's labels, and deletes by user or by user and label list.
 * It also has lookups that return a user's labels, the labels of an app or of a list of users, and
 * user ids matching a keyword.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcUserServiceLabelEntity;
import com.tormeria.server.pojo.vo.ServiceLabelReqVo;
import com.tormeria.server.pojo.vo.UserServiceLabelRepVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
*   Mapper
 *
*/
@Mapper
public interface UcUserServiceLabelMapper {

    /**
     *
     * 逻辑主键查询
     */
    UcUserServiceLabelEntity selectByPrimaryKey(Long id);

    /**
     *
     * 逻辑主键删除
     */
    int deleteByPrimaryKey(Long id);

    /**
     *
     * 新增所有字段
     */
    int insert(UcUserServiceLabelEntity ts);

    /**
     *
     * 新增非NULL字段
     */
    int insertSelective(UcUserServiceLabelEntity ts);

    /**
     *
     * 批量插入服务标签
     */
    void batchInsertLabel(@Param("userId")String userId,@Param("labelList") List<ServiceLabelReqVo> labelList);

    /**
     *
     * 逻辑主键修改非NULL字段
     */
    int updateByPrimaryKeySelective(UcUserServiceLabelEntity ts);

    /**
     *
     * 逻辑主键修改所有字段
     */
    int updateByPrimaryKey(UcUserServiceLabelEntity ts);

    /**
     * 查询用户标签
     *
     * @param userId 用户id
     * @return 用户标签
     */
    List<ServiceLabelReqVo> selectUserLabelByUserId(@Param("userId") String userId);

    /**
     * 删除用户标签
     * @param userId
     * @return
     */
    int deleteByUserId(@Param("userId") String userId);

    /**
     * Returns a single nullable entity, so at most one row may match a given userId and labelId
     * pair.
     */
    UcUserServiceLabelEntity selectByUserIdAndLabelId(@Param("userId")String userId, @Param("labelId") Long labelId);

    /**
     *  查询用户标签根据系统
     * @param appCode
     * @return
     */
    List<UserServiceLabelRepVo> selectUserLabel(@Param("appCode") String appCode);

    /**
     * The ids are bound under userIdList. Passing an empty list leaves the statement with no ids
     * to match, so results depend on how it handles that case.
     */
    List<UserServiceLabelRepVo> selectUserLabelByUserIds(@Param("userIdList")List<String> userIdList);

    /**
     * 根据关键词模糊查询符合的用户id
     * @param search 模糊查询字段
     * @param appCode
     * @return
     */
    List<String> selectUserIdBySearch(@Param("search") String search, @Param("appCode") String appCode);

    /**
     * Removes only the given label ids for one user and returns no count. deleteByUserId is the
     * call that clears all of a user's labels.
     */
    void deleteByUserIdAndLabelList(@Param("userId") String userId, @Param("labelList") List<Long> labelList);

}
