/*
 * Checked exception that can be built with or without a detail message.
 */
package com.tormeria.server.exception;

public class DoctorScheduleException extends Exception {
    public DoctorScheduleException() {
    }

    public DoctorScheduleException(String message) {
        super(message);
    }
}
