/*
 * Declares one Feign call to pushmsg-server that pushes a SystemPushInfoEntity to a user's app as
 * a JSON body; PushRegistrationMessageThread uses it for booking notices.
 */
package com.tormeria.pushmsg.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.pushmsg.common.model.SystemPushInfoEntity;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The push-message service: app push.
 */
@FeignClient(name = "pushmsg-server", contextId = "appPushClient")
public interface AppPushClient {

    @PostMapping("/api/v1/app_push/pushmessagetosomeone")
    ResultInfo pushMessageToSomeone(@RequestBody SystemPushInfoEntity systemPushInfoEntity);
}
