/*
 * Checked exception; the one-argument constructor passes its message to Exception.
 */
package com.tormeria.server.exception;

public class ExaminationInfoException extends Exception {
    public ExaminationInfoException() {
    }

    public ExaminationInfoException(String message) {
        super(message);
    }
}
