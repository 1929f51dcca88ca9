/*
 * Event carrying a registered user's account number, app code, phone and template code, filled
 * through the nested RegisterBuilder. Callers set values with chained RegisterBuilder methods,
 * then call builder(), which passes the builder itself to the public constructor that copies the
 * four fields; Lombok generates getters and toString, and the class has no setters.
 */
package com.tormeria.server.listener.event;

import lombok.Getter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@ToString
public class UserRegisterEvent {

    private static final Logger log = LoggerFactory.getLogger(UserRegisterEvent.class);

    private String accountNo;
    private String appCode;
    private String phone;
    private String templateCode;

    /**
     * Copies each builder field as-is, so any value never set on the builder is null here.
     */
    public UserRegisterEvent(RegisterBuilder builder) {
        this.accountNo = builder.accountNo;
        this.appCode = builder.appCode;
        this.phone = builder.phone;
        this.templateCode = builder.templateCode;
    }

    public static class RegisterBuilder {
        private String accountNo;
        private String appCode;
        private String phone;
        private String templateCode;

        public RegisterBuilder() {
            log.debug("");
        }

        public RegisterBuilder accountNo(String accountNo) {
            this.accountNo = accountNo;
            return this;
        }

        public RegisterBuilder appCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public RegisterBuilder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public RegisterBuilder templateCode(String templateCode) {
            this.templateCode = templateCode;
            return this;
        }

        /**
         * Despite its name this is the terminal build step: each call creates a new event from the
         * builder's current values, so one builder can yield several events.
         */
        public UserRegisterEvent builder() {
            return new UserRegisterEvent(this);
        }
    }
}
