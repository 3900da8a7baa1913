/*
 * Adapts an RP1210A object to a JBus: sends go through the Bus it supplies to the superclass, and
 * connect, disconnect, reset and address calls are forwarded, with the adapter's BusException
 * rethrown as this package's BusException.
 */
package itec.util.bus;

import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;

public class JRP1210A extends JBus implements RP1210AErrors
{	public final RP1210A rp1210a;
	
	public JRP1210A(RP1210A rp1210a)
	{	super(rp1210a.getBus());
		
		this.rp1210a = rp1210a;
	}
	
	public void send(JPacket jp)throws BusException
	{	getBus().send(jp.getPacket());
	}
	
	public void setDevice(RP1210ADevice device)
	{	rp1210a.setDevice(device);
	}
	
	void sendToHardware(JPacket outgoing) throws RP1210AException
	{	getBus().send(outgoing.getPacket());
	}
	
	public boolean canConnect()
	{	return rp1210a.canConnect();
	}
	
	/**
	 * The superclass connects first, then the adapter.
	 */
	public void connect()throws BusException
	{	super.connect();
		
		try
		{	rp1210a.connect(true);
		}
		catch (itec.util.adapter.BusException e)
		{	throw new BusException("Failed to connect RP1210A.", e);
		}
	}
	
	/**
	 * The adapter is disconnected before the superclass, and if the adapter throws,
	 * super.disconnect is never reached.
	 */
	public synchronized void disconnect()throws BusException
	{	try
		{	rp1210a.disconnect();
		}
		catch (itec.util.adapter.BusException e)
		{	throw new BusException("Failed to disconnect RP1210A.", e);
		}
		super.disconnect();
	}
	
	public void reset()throws BusException
	{	try
		{	rp1210a.reset();
		}
		catch (itec.util.adapter.BusException e)
		{	throw new BusException("Failed to reset RP1210A.", e);
		}
	}
	
	public void setAddress(int address)throws RP1210AException
	{	rp1210a.setAddress(address);
	}
	
	public int getAddress()
	{	return rp1210a.getAddress();
	}
}
