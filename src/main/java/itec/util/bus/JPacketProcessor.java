/*
 * Drives a numbered sequence of request packets over a JBus in bursts and hands each sent packet
 * and its reply back to a subclass. doProcessing asks fillPacket for each index until getCount is
 * reached or fillPacket declines, sends each batch through a sendAndWait overload, passes every
 * packet with its index and response to processResult, then calls success. The send and receive
 * packet arrays are cached in fields and reused across runs. Each sendAndWait stops its cloned Bus
 * in a finally block, and a timeout is retried until getRetries is used up, after which
 * BusTimeoutException is thrown.
 */
package itec.util.bus;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class JPacketProcessor
{	protected static Log logger = LogFactory.getLog(JPacketProcessor.class);
	
	/**
	 * getBurst still caps this at 3, so it only matters if a subclass's getMaxBurst returns less.
	 */
	protected static final int MAX_READ_BURST_DEFAULT = 12;
	
	private int count;
	private int timeout;
	private int retries;
	/**
	 * Cleared by getSendPackets through reset and set by success only at the end of a doProcessing
	 * run that threw nothing.
	 */
	private boolean successful;
	/**
	 * When true, only one response slot exists and only the last packet of each burst is awaited.
	 */
	private boolean ignoreIntermediateResponses;
	
	/**
	 * Grown on demand and never shrunk, so an array may be longer than the burst being used.
	 */
	protected transient JPacket[] temp_xmt_packets;
	protected transient JPacket[] temp_rcv_packets;
	
	public JPacketProcessor(int count, int timeout, int retries)
	{	this.count = count;
		this.timeout = timeout;
		this.retries = retries;
	}
	
	public JPacketProcessor(int count, int timeout, int retries, boolean ignoreIntermediateResponses)
	{	this(count, timeout, retries);
		this.ignoreIntermediateResponses = ignoreIntermediateResponses;
	}
	
	protected void setCount(int count)
	{	this.count = count;
	}
	
	public int getCount()
	{	return count;
	}
	
	public int getTimeout()
	{	return timeout;
	}
	
	public int getRetries()
	{	return retries;
	}
	
	public int getMaxBurst()
	{	return MAX_READ_BURST_DEFAULT;
	}

	public boolean getIgnoreIntermediateResponses()
	{	return ignoreIntermediateResponses;
	}

	/**
	 * Returning false ends the whole sequence at offset, so later indices are never filled or
	 * sent.
	 */
	public abstract boolean fillPacket(JPacket packet, int offset);

	public abstract void processResult(JPacket xmt, int offset, JPacket xpd);
	
	/**
	 * Called with each matched response before the next packet is considered; throwing aborts the
	 * current sendAndWait.
	 */
	public void processError(JPacket xpd)throws BusException
	{	/*default do nothing*/
	}
	
	public void success()
	{	this.successful = true;
	}
	
	public void reset()
	{	this.successful = false;
	}
	
	public boolean successful()
	{	return successful;
	}

	protected JPacket createSendPacket()
	{	return new JPacket();
	}

	protected JPacket createReceivePacket()
	{	return new JPacket();
	}

	/**
	 * Example: a first call with max 3 builds three packets, and a later call with max 1 returns
	 * that same three-element array.
	 */
	final JPacket[] getSendPackets(int max)
	{	reset();
		if (temp_xmt_packets == null || temp_xmt_packets.length < max)
		{	temp_xmt_packets = new JPacket[max];
			for (int i = 0; i < max; i++)
			{	temp_xmt_packets[i] = createSendPacket();
			}
		}
		return temp_xmt_packets;
	}

	final JPacket[] getReceivePackets(int max)
	{	if (temp_rcv_packets == null || temp_rcv_packets.length < max)
		{	temp_rcv_packets = new JPacket[max];
			for (int i = 0; i < max; i++)
			{	temp_rcv_packets[i] = createReceivePacket();
			}
		}
		return temp_rcv_packets;
	}
	
	/**
	 * The bus argument is not consulted, and a getMaxBurst of 0 makes doProcessing send nothing
	 * yet still report success.
	 */
	protected final int getBurst(JBus bus)
	{	return Math.min(3, getMaxBurst());
	}
	
	public void process(JBus bus)throws BusException
	{	bus.process(this);
	}
	
	/**
	 * Example with count 7 and burst 3: indices 0-2, 3-5 and 6 go out as three batches. If
	 * fillPacket refuses index 4, only index 3 is sent in the second batch and the loop ends.
	 */
	protected void doProcessing(JBus bus)throws BusException
	{	int l = getCount();
		int i = 0;
		int cnt;
		int j;
		int burst = getBurst(bus);
		
		JPacket[] packet = getSendPackets(burst);
		JPacket[] response = getReceivePackets(ignoreIntermediateResponses ? 1 : burst);
		
		while (i < l)
		{	cnt = Math.min(burst, l-i);
			
			for (j = 0; j < cnt; j++)
			{	if (!fillPacket(packet[j], i+j))
				{	l = i+j;
					cnt = j;
					break;
				}
			}
			if (cnt == 0)
			{	break;
			}
			
			if (ignoreIntermediateResponses)
			{	sendAndWait(bus, packet, response[0], 0, cnt);
			}
			else
			{	sendAndWait(bus, packet, response, 0, cnt);
			}
			
			for (j = 0; j < cnt; j++)
			{	processResult(packet[j], i++, ignoreIntermediateResponses ? response[0] : response[j]);
			}
		}
		
		success();
	}
	
	private void sendForWait(Bus bus, JPacket jPacket)
	{	if (!bus.isRunning())
		{	throw new IllegalStateException("sendForWait should only be called when bus is running.");
		}
		bus.send(jPacket.getPacket());
	}
	
	private boolean read(Bus bus, JBus.JPacketFilter filter, int timeout)throws BusException
	{	if (!bus.isRunning())
		{	throw new IllegalStateException("read should only be called when bus is running.");
		}
		if (timeout == 0)
		{	throw new IllegalArgumentException("Timeout can not be 0.");
		}

		Packet p = bus.wait(filter, timeout);
		if (p == null)
		{	return false;
		}
		
		return true;
	}
	
	/**
	 * Replies are expected in send order. Each match advances start, and on a timeout only the
	 * packets from start onward are resent. Example, offset 0, length 3, burst 3: packets 0-2 go
	 * out, replies for 0 and 1 arrive, 2 times out, and the retry sends only packet 2.
	 */
	protected void sendAndWait(JBus bus, JPacket[] packet, JPacket[] response, int offset, int length)throws BusException
	{	int retries = getRetries();
		
		int timeout = getTimeout();
		int burst = getBurst(bus);
		// last is exclusive.
		int last = offset+length;
		int start = offset;
		int end;

        // work on a running copy of the bus so waiting does not disturb the shared one
        Bus busCopy = bus.getBus().clone();
        busCopy.setRunning(true);
		try
	    {	while (true)
			{	end = Math.min(last, start+burst);
	
				for (int i = start; i < end; i++)
				{	sendForWait(busCopy, packet[i]);
				}
				
				// The filter is built for packet[start] only, so a reply to a later packet cannot
				// advance start ahead of an earlier one.
				while (read(busCopy, new JBus.JPacketFilter(packet[start],response[start]), timeout))
				{	processError(response[start]);
	
					start++;
					
					if (start == last)
					{	return;
					}
					
					// Burst fully answered; the outer loop sends the next burst.
					if (start == end)
					{	break;
					}
				}
	
				if (start != end)
				{	
					// retries is shared by the whole call, not reset per burst: with 2 retries the
					// third timeout anywhere in the range throws.
					if (retries-- == 0)
					{	if (logger.isDebugEnabled())
						{	logger.debug("Failed " + start + " of " + length + " " + packet[start]); 
						}
						throw new BusTimeoutException();
					}
					else
					{	if (logger.isDebugEnabled())
						{	logger.debug("Retrying " + start + " of " + length + " " + packet[start] + " with a timeout of " + timeout); 
						}
					}
				}
			}
        }
        finally
        {   busCopy.setRunning(false);
        }
	}

	/**
	 * The loop starts at -1, so retries 2 gives three sends; a negative retries sends nothing and
	 * throws at once.
	 */
	protected void sendAndWait(JBus bus, JPacket packet, JPacket response, int timeout, int retries)throws BusException
	{	Bus busCopy = bus.getBus().clone();
		busCopy.setRunning(true);
	
		try
	    {	for (int i = -1; i < retries; i++)
			{	sendForWait(busCopy, packet);
		
				if (read(busCopy, new JBus.JPacketFilter(packet,response), timeout))
				{	processError(response);
				
					return;
				}
			}
        }
        finally
        {   busCopy.setRunning(false);
        }

		if (logger.isDebugEnabled())
		{	logger.debug("Failed " + packet); 
		}
		throw new BusTimeoutException();
	}
	
	protected void sendAndWait(JBus bus, JPacket[] packet, JPacket response, int offset, int length)throws BusException
	{	int retries = getRetries();
		int timeout = getTimeout();
		int burst = getBurst(bus);
		int last = offset+length;
		int start = offset;
		int end;
		JPacket match;

		Bus busCopy = bus.getBus().clone();
		busCopy.setRunning(true);
		try
	    {	while (true)
			{	end = Math.min(last, start+burst);
	
				// only the response to the last packet of the burst is awaited
				match = packet[end-1];
				
				for (int i = start; i < end; i++)
				{	sendForWait(busCopy, packet[i]);
				}
				
				if (read(busCopy, new JBus.JPacketFilter(match,response), timeout))
				{	if (end == last)
					{	return;
					}
					else
					{	start = end;
	
						continue;
					}
				}
	
				// On a timeout the whole burst from start is resent, not just its last packet.
				if (retries-- == 0)
				{	if (logger.isDebugEnabled())
					{	logger.debug("Failed " + start + " of " + length + " " + packet[start]); 
					}
					throw new BusTimeoutException();
				}
				else
				{	if (logger.isDebugEnabled())
					{	logger.debug("Retrying (" + retries + ") " + start + " of " + length + " " + packet[start]); 
					}
				}
			}
        }
        finally
        {   busCopy.setRunning(false);
        }
	}
}
