package com.tormeria.common.pojo.vo.card;

import com.tormeria.common.annotations.Desensitized;
import lombok.Data;

/**
 * A patient bound by a user, with the number of its cards.
 */
@Data
public class UserPatientListRespVO {

    private String patientId;

    @Desensitized
    private String patientName;

    private String relation;

    /**
     * count is a String, not a number, in the JSON answer.
     */
    private String count;
}
