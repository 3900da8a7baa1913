package itec.util.install;

/**
 * An <code>Exception</code> thrown when the configuration of the
 * machine cannot support the installation.
 */
public class ConfigurationException extends RuntimeException
{
    /**
     * Creates an <code>Exception</code> with the supplied description.
     *
     * @param msg the description of the problem with the configuration.
     */
    public ConfigurationException(String msg)
    {
        // Unchecked, so install code can throw it without declaring it. run() still catches it as
        // an Exception.
        super(msg);
    }
}
