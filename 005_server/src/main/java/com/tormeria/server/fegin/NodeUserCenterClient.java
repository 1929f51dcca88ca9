/*
 * Declares a Feign client for the "user-center" service that posts a UcAccountQuery body to its
 * member-list path and gets back a wrapped list of accounts.
 */
package com.tormeria.server.fegin;

import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.usercenter.client.config.FeignConfiguration;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * If a call fails, the fallback factory builds a replacement client from the failure cause, and
 * that client answers instead.
 */
@FeignClient(value = "user-center",configuration = FeignConfiguration.class, fallbackFactory = NodeUserCenterClientFallback.class)
public interface NodeUserCenterClient {
    /**
     * 获取所有可用用户列表
     */
    @PostMapping("/manage/auth/getMemberListAntianaphylaxis")
    BaseResponse<List<AccountResVo>> getMemberListAntianaphylaxis(@RequestBody UcAccountQuery ucAccountQuery);
}
