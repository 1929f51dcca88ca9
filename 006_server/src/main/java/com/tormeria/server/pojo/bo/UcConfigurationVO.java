package com.tormeria.server.pojo.bo;

import lombok.Data;

/**
 * clientCode holds a JSON string whose clientCode field is the push client code.
 */
@Data
public class UcConfigurationVO {

    /**
     * It must be parsed again: {"clientCode":"abc"} yields the code abc.
     */
    private String clientCode;
}
