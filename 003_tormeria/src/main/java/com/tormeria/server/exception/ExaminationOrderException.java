/*
 * Checked exception that the convenience outpatient payment and refund listeners declare and
 * rethrow.
 */
package com.tormeria.server.exception;

public class ExaminationOrderException extends Exception {
    public ExaminationOrderException() {
    }

    public ExaminationOrderException(String message) {
        super(message);
    }
}
