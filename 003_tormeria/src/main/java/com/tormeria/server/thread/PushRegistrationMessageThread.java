package com.tormeria.server.thread;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import lombok.Setter;

/**
 * Pushes a message about a registration order; one instance per order, started once.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Setter
public class PushRegistrationMessageThread extends Thread {

    private String outTradeNo;
    private String pushType;

    @Override
    public void run() {
        // TODO issue 5: push by pushType
    }
}
