/*
 * Checked exception with a no-message constructor and a message constructor.
 */
package com.tormeria.server.exception;

public class UserCenterException extends Exception {
    public UserCenterException() {
    }

    public UserCenterException(String message) {
        super(message);
    }
}
