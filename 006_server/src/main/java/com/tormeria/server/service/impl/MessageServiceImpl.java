/*
 * Implements the message-push interface without sending anything. Token invalidation is only
 * logged and reported as sent, a user action reports false, and a patient action reports true with
 * no other effect.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.enums.CommonEnums;
import com.tormeria.server.enums.UserEnums;
import com.tormeria.server.service.IMessageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 消息推送服务
 */
@Service
public class MessageServiceImpl implements IMessageService {

    /**
     * Uses getClass(), so a subclass would log under its own name.
     */
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public boolean tokenInvalidMsg(String cacheToken, CommonEnums.TokenInvalidCause tokenInvalidCause) {
        // Both the cause and the token value are written to the info log.
        log.info("token推送信息，tokenInvalidCause[{}],token[{}]",tokenInvalidCause.name(),cacheToken);
        return true;
    }

    @Override
    public boolean userActionMsg(String userId, UserEnums.UserActionEnum userAction) {
        return false;
    }

    @Override
    public boolean patientActionMsg(String userId, String patientId, UserEnums.PatientInfoStatusEnum bindType) {

        return true;
    }
}
