package com.tormeria.server.push;

import lombok.Data;

/**
 * An app's push client code and its SMS sign code.
 */
@Data
public class GetPushConfigurationResVo {

    private String clientCode;

    private String patientCode;
}
