/*
 * Holds a department's id and display name, with Lombok-generated accessors.
 */
package com.tormeria.hospital.common.model;

import lombok.Data;

/**
 * A first-level department.
 */
@Data
public class StandardFirstDepartmentEntity {
    private Long id;
    private String displayName;
}
