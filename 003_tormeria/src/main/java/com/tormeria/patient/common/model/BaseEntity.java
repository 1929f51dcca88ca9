package com.tormeria.patient.common.model;

/**
 * Status values of the patient service's records.
 */
public class BaseEntity {
    /**
     * 1 marks a live record; ExaminationInfoServiceImpl uses 0 for deleted.
     */
    public static final Integer VALID_STATUS = 1;
}
