/*
 * A BusException that also carries the JRP1210A client, returned by getClient.
 */
package itec.util.bus;

public class RP1210AException extends BusException
{	private JRP1210A client;
	
	public RP1210AException(JRP1210A client, String msg)
	{	super(msg);
		
		this.client = client;
	}
	
	public JRP1210A getClient()
	{	return client;
	}
}
