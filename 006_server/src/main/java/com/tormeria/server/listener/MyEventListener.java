/*
 * Subscriber that reacts to a UserRegisterEvent by sending an SMS built from the event and the
 * app's push configuration. afterPropertiesSet registers this bean with EventManager once its
 * fields are injected. From then on, pushMsg runs on the event bus executor for each posted
 * UserRegisterEvent. The outcome of the send is only logged, and a failed send is neither retried
 * nor reported to the poster.
 */
package com.tormeria.server.listener;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.enums.PushCenterEnums;
import com.tormeria.server.listener.event.UserRegisterEvent;
import com.tormeria.server.pojo.vo.AliSmsSendAuthCodeReqPhoneVO;
import com.tormeria.server.push.GetPushConfigurationResVo;
import com.tormeria.server.push.PushService;
import com.tormeria.server.push.SmsSendAuthCodeRsp;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MyEventListener implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(MyEventListener.class);

    @Autowired
    private EventManager eventManager;

    @Autowired
    private PushService pushService;

    /**
     * Guava picks this method by its parameter type, so only UserRegisterEvent posts reach it.
     */
    @Subscribe
    public void pushMsg(UserRegisterEvent event){
        AliSmsSendAuthCodeReqPhoneVO aliSmsSendAuthCodeReqPhoneVO = new AliSmsSendAuthCodeReqPhoneVO();
        aliSmsSendAuthCodeReqPhoneVO.setTemplateCode(event.getTemplateCode());
        // Looks up the SMS configuration for the event's app code. Its client code and patient
        // code become the SMS app code and sign code below.
        GetPushConfigurationResVo pushConfiguration = pushService.getSingleClientCode(event.getAppCode(), PushCenterEnums.PushTypeEnum.SMS.getValue());
        aliSmsSendAuthCodeReqPhoneVO.setSmsAppCode(pushConfiguration.getClientCode());
        // The template receives a single accountNo parameter, taken from the event.
        Map<String, String> params = new HashMap<>(16);
        params.put("accountNo", event.getAccountNo());
        aliSmsSendAuthCodeReqPhoneVO.setParams(params);
        aliSmsSendAuthCodeReqPhoneVO.setPhone(event.getPhone());
        aliSmsSendAuthCodeReqPhoneVO.setSignCode(pushConfiguration.getPatientCode());
        log.info("患者报道通过短信aliSmsSendAuthCodeReqPhoneVO:{}"+ JSON.toJSONString(aliSmsSendAuthCodeReqPhoneVO));
        BaseResponse<SmsSendAuthCodeRsp> smsSendPatient = pushService.sendAuthCodeWithPhone(aliSmsSendAuthCodeReqPhoneVO);
        log.info("smsSendPatient :{}"+ JSON.toJSONString(smsSendPatient));
        if (!smsSendPatient.isSuccess()){
            log.info("=====已审核通过患者短信推送失败:"+ JSON.toJSONString(smsSendPatient));
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Registration runs after injection. Doing it in a constructor would find eventManager
        // still null.
        eventManager.register(this);
    }

}
