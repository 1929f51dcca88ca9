/*
 * Declares an OpenFeign client whose Spring-built proxy calls the service registered as
 * user-server over HTTP.
 */
package com.tormeria.user.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.user.common.model.UserWeixinRelativeEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The user service: a user's WeChat bindings.
 */
@FeignClient(name = "user-server")
public interface UserWeixinRelativeClient {

    /**
     * Issues a GET with userId as query parameter; a user may map to several entries, hence the
     * list.
     */
    @GetMapping("/api/v1/user_weixin_relative/getuserweixinrelativebyuserid")
    ResultInfo<List<UserWeixinRelativeEntity>> getUserWeixinRelativeByUserId(@RequestParam("userId") Long userId);
}
