/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.tormeria.server.exception;

public class ConvenienceOutpatientException extends Exception {
    public ConvenienceOutpatientException() {
    }
    public ConvenienceOutpatientException(String message) {
        super(message);
    }
}
