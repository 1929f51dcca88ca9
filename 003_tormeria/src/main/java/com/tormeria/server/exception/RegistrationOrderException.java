/*
 * Checked exception taking an optional message, stored through Exception's constructor.
 */
package com.tormeria.server.exception;

public class RegistrationOrderException extends Exception
{
    public RegistrationOrderException()
    {
    }

    public RegistrationOrderException(String message)
    {
        super( message );
    }
}
