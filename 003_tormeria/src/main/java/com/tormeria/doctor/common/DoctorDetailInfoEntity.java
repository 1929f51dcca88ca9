/*
 * A doctor's profile from the doctor service: name, profession, profile text, photo and
 * department. stdFristDeptName is a separate department name field.
 */
package com.tormeria.doctor.common;

import lombok.Data;

/**
 * A doctor as the doctor service describes it.
 */
@Data
public class DoctorDetailInfoEntity {
    private Long doctorId;
    private String displayName;
    private String professionCode;
    private String profession;
    private String speciality;
    private String profile;
    private String workExperience;
    private String education;
    private String headImageUrl;
    private Long hospitalDeptId;
    private String hospitalDeptName;
    private String stdFristDeptName;
}
