package itec.util.incident;

/**
 * listens for progress and status, on warnings, errors, and general
 * messages.
 */
public interface StatusListener extends ProgressListener
{
    /**
     * Every method names the reporting object as perp along with its message.
     */
    public void warning(Object perp,String message);
    public void error(Object perp,String message);
    public void error(Object perp,String message,Throwable t);
    public void info(Object perp,String message);
}
