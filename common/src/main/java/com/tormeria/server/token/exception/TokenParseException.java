/*
 * A checked exception for token parsing failures, so callers of the parse methods must catch or
 * declare it; its constructors pass their arguments straight to Exception's matching constructors.
 */
package com.tormeria.server.token.exception;

public class TokenParseException extends Exception{


    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as the class layout
     * stays the same.
     */
    private static final long serialVersionUID = 3687593070118985812L;

    public TokenParseException() {
        super();
    }

    public TokenParseException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public TokenParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenParseException(String message) {
        super(message);
    }

    public TokenParseException(Throwable cause) {
        super(cause);
    }
    
}
