package itec.util.incident;

/**
 * the a status has been triggered which is non fatal, but may impede optimal performance or
 * efficiency
 */
public class WarningEvent extends ProgressEvent
{
	public WarningEvent(Object perp,String message)
	{
		// A warning carries no progress amount, so it passes zero. The message is kept in the
		// inherited name field.
		super(perp,message,0);
	}
    public String getMessage()
    {
       return name;
    }

    public void setMessage(String name)
    {
        this.name=name;
    }

    /**
     * victim must be a StatusListener, or the cast throws ClassCastException.
     */
    public void fire(Object victim)
    {
        ((StatusListener)victim).warning(perp,name);
    }
}
