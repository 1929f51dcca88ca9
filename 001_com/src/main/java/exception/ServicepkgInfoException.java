/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package exception;

public class ServicepkgInfoException extends  Exception{

    public ServicepkgInfoException()
    {
        super();
    }

    public ServicepkgInfoException(String msg)
    {
        super(msg);
    }

}
