/*
 * Tracks whether a user has already been shown the service label popup. saveUserLabel looks up the
 * user's bind row: on the first visit it inserts one and returns no data, and on later visits it
 * returns the labels the user saved earlier. Bind rows come from one mapper and label rows from
 * another. The whole check runs in one read-committed transaction that rolls back on any
 * exception.
 */
package com.tormeria.server.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.UcUserServiceLabelBindEntity;
import com.tormeria.server.pojo.vo.ServiceLabelReqVo;
import com.tormeria.server.repository.UcUserServiceLabelBindMapper;
import com.tormeria.server.repository.UcUserServiceLabelMapper;
import com.tormeria.server.service.UcUserServiceLabelBindService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 用户服务标签绑定表
 */
@Service
public class UcUserServiceLabelBindServiceImpl implements UcUserServiceLabelBindService {

    private static final Logger log = LoggerFactory.getLogger(UcUserServiceLabelBindServiceImpl.class);

    @Autowired
    private UcUserServiceLabelBindMapper ucUserServiceLabelBindMapper;

    @Autowired
    private UcUserServiceLabelMapper ucUserServiceLabelMapper;


    /**
     * 首次保存用户弹出标签页
     */
    @Override
    @Transactional(rollbackFor = Exception.class,isolation = Isolation.READ_COMMITTED)
    public BaseResponse<List<ServiceLabelReqVo>> saveUserLabel(String userId) {
        // A blank id is rejected before any database access, so no bind row is created for an
        // empty user.
        if(StringUtils.isBlank(userId)){
            return BaseResponse.error("参数异常");
        }
        log.info("用户是否弹出过标签页的参数为:{}", userId);
        UcUserServiceLabelBindEntity ucUserServiceLabelBindEntity = ucUserServiceLabelBindMapper.selectByUserId(userId);
        if (Objects.isNull(ucUserServiceLabelBindEntity)) {
            UcUserServiceLabelBindEntity userServiceLabelBindEntity = new UcUserServiceLabelBindEntity();
            userServiceLabelBindEntity.setUserId(userId);
            // The null data in the response is what marks a first visit, as opposed to a later
            // visit that returns a list, even an empty one.
            ucUserServiceLabelBindMapper.insertSelective(userServiceLabelBindEntity);
            // 首次弹出，记录弹出状态
            return BaseResponse.success(null);
        }
        // 表示已弹出过，要返回之前选择的标签
        List<ServiceLabelReqVo> userLabelList = ucUserServiceLabelMapper.selectUserLabelByUserId(userId);
        // A null or empty result becomes an empty list, so a returning user never gets null data.
        if (CollectionUtils.isEmpty(userLabelList)) {
            userLabelList = new ArrayList<>();
        }
        return BaseResponse.success(userLabelList);
    }
}
