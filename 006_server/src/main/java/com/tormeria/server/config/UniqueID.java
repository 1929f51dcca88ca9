/*
 * Builds a snowflake ID worker from uniqueid.* properties as a Spring bean, and exposes helpers
 * that return its next ID as a long or as a string.
 */
package com.tormeria.server.config;

import com.tormeria.framework.utils.SnowflakeIdWorker;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "uniqueid")
public class UniqueID {

    /**
     * Bound through setWorkerId under the uniqueid prefix; stays 0 when the property is unset, as
     * does datacenterId.
     */
    private Integer workerId = 0;

    private Integer datacenterId = 0;

    public UniqueID() {
    }

    public void setWorkerId(Integer workerId) {
        this.workerId = workerId;
    }

    public void setDatacenterId(Integer datacenterId) {
        this.datacenterId = datacenterId;
    }


    public long nextId(){
        return snowflake().nextId();
    }

    public String getNextId(){
        return String.valueOf(snowflake().nextId());
    }

    @Bean
    public SnowflakeIdWorker snowflake() {
        return new SnowflakeIdWorker(workerId, datacenterId);
    }


}
