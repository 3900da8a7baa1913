/*
 * Checked exception whose four constructors pass message and cause straight to Exception, adding
 * no state beyond the serialVersionUID used for serialization.
 */
package itec.denim;

public class DenimBusinessLogicException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DenimBusinessLogicException()
    {
        super();
    }

    public DenimBusinessLogicException(String message)
    {
        super(message);
    }

    public DenimBusinessLogicException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DenimBusinessLogicException(Throwable cause)
    {
        super(cause);
    }
}
