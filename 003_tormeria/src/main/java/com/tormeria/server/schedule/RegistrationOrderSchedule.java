/*
 * Runs the morning and afternoon registration-order state updates at fixed daily cron times,
 * logging each run and handing all the work to the injected service, which Spring supplies and
 * schedules.
 */
package com.tormeria.server.schedule;

import com.tormeria.server.service.RegistrationOrderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RegistrationOrderSchedule {

    private static final Logger log = LoggerFactory.getLogger(RegistrationOrderSchedule.class);

    /**
     * Injected by Spring; both scheduled methods call through it.
     */
    @Autowired
    RegistrationOrderService registrationOrderService;

    /**
     *  每天0点和12点的0分、30分执行定时任务
     *  更新上午挂号订单的状态
     */
    @Scheduled(cron = "0 0,30 0,12 ? * ? ")
    public void updateRegistrationOrderStateInAM(){
        log.info("start to update registration order state in  AM");
        registrationOrderService.updateRegistrationOrderStateInAM();
    }

    /**
     *  每天0点和18点的0分、30分执行定时任务
     *  更新下午挂号订单的状态
     */
    @Scheduled(cron = "0 0,30 0,18 ? * ? ")
    public void updateRegistrationOrderStateInPM(){
        log.info("start to update registration order state in pm");
        // This job shares the 00:00 and 00:30 slots with the morning job, so both updates fire at
        // those times.
        registrationOrderService.updateRegistrationOrderStateInPM();
    }
}
