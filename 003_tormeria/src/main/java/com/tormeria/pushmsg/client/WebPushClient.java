/*
 * Declares one Feign call to pushmsg-server that pushes a message to a web user in a single POST,
 * with the uuid as a query parameter and the SystemPushInfoEntity as the JSON body.
 */
package com.tormeria.pushmsg.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.pushmsg.common.model.SystemPushInfoEntity;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The push-message service: web push to a signed-in user.
 */
@FeignClient(name = "pushmsg-server", contextId = "webPushClient")
public interface WebPushClient {

    @PostMapping("/api/v1/web_push/business")
    ResultInfo business(@RequestParam("uuid") String uuid, @RequestBody SystemPushInfoEntity systemPushInfoEntity);
}
