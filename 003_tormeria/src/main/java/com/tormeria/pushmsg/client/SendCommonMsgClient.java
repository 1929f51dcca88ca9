/*
 * Declares one Feign call to pushmsg-server that sends the doctor-schedule-change SMS to the
 * recipients, all passed in the single string parameter phones.
 */
package com.tormeria.pushmsg.client;

import com.tormeria.framework.common.ResultInfo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The push-message service: SMS.
 */
@FeignClient(name = "pushmsg-server", contextId = "sendCommonMsgClient")
public interface SendCommonMsgClient {

    @PostMapping("/api/v1/send_common_msg/doctorscheduleupdatemsg")
    ResultInfo doctorScheduleUpdateMsg(@RequestParam("phones") String phones);
}
