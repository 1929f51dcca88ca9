/*
 * A doctor's account: row id, uuid and mobile number.
 */
package com.tormeria.doctor.common;

import lombok.Data;

/**
 * A doctor's account.
 */
@Data
public class DoctorRegisterInfoEntity {
    private Long id;
    private String uuid;
    private String mobileNumber;
}
