package com.torriza.serviceframework;

import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Table row that tracks the latest packet from one module, with a packet count and a running
 * average of the interval between packets.
 */
public class ModuleRow
{
	/**
	 * Each new interval gets a weight of 1/100. Example: average 100 and new interval 200 gives
	 * (100*99+200)/100 = 101.
	 */
	private static final int RATE_WEIGHT = 100;
	/**
	 * Shared by all rows. SimpleDateFormat keeps state between calls, so format only from one
	 * thread. hh is a 12-hour clock with no AM/PM marker.
	 */
	private static final DateFormat timeformat = new SimpleDateFormat("hh:mm:ss:SSS");
	/**
	 * Shared by all rows. For each group of related protocols it keeps the one that the others
	 * implement, so rows from related protocols compare equal.
	 */
	private static Set<Protocol> protocols = new HashSet<Protocol>();

	/**
	 * The constructing packet counts as the first. averageInterval starts at 1, so the rate starts
	 * at 1000 and settles over about RATE_WEIGHT packets.
	 */
	private long count = 1;
	private double averageInterval = 1;
	private Packet packet;

	/**
	 * Creates a <code>ModuleRow</code> for a packet.
	 * 
	 * @param packet
	 *            The packet this row represents.
	 */
	public ModuleRow(Packet packet)
	{
		this.packet = packet;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ModuleRow))
		{
			return false;
		}
		ModuleRow m = (ModuleRow) o;
		if (m.getPacket().getProtocol() != Protocol.Keyword2000 && getPacket().getProtocol() != Protocol.Keyword2000)
		{
			return (getPacket().getSourceAddress() == m.getPacket().getSourceAddress()) && getProtocol().equals(m.getProtocol());
		}
		if (m.getPacket().getProtocol() != getPacket().getProtocol())
		{
			return false;
		}
		// Both packets are keyword 2000: compare the module bit (0x40) of the first data byte
		return (getPacket().getData()[0] & 0x40) == (m.getPacket().getData()[0] & 0x40);
	}

	public String formattedTime()
	{
		return timeformat.format(getPacket().getSystemTime());
	}

	/**
	 * Returns the averageInterval
	 * 
	 * @return the averageInterval
	 */
	public double getAverageInterval()
	{
		return averageInterval;
	}

	/**
	 * Returns the count
	 * 
	 * @return the count
	 */
	public long getCount()
	{
		return count;
	}

	/**
	 * Returns an estimate of the rate of this packet derived from the time difference between the received packets.
	 * 
	 * @return the estimated messages per second
	 */
	public double getMessagesPerSecond()
	{
		// Example: an average interval of 50 gives 20. An average of 0 gives Infinity, since this
		// is double division.
		return 1000 / getAverageInterval();
	}

	public Packet getPacket()
	{
		return packet;
	}

	/**
	 * Returns the protocol of this device.
	 * 
	 * @return The protocol this device implements.
	 */
	public Protocol getProtocol()
	{
		Protocol protocol = packet.getProtocol();
		if (!protocols.contains(protocol))
		{
			for (Protocol p : protocols)
			{
				// A more general protocol that is already known replaces this one and is returned
				// without being added.
				if (protocol.implementsProtocol(p))
				{
					return p;
				}
				else if (p.implementsProtocol(protocol))
				{
					// A more specific known protocol gives way to this one; the loop stops right
					// after the removal, so iteration never goes on over the changed set.
					protocols.remove(p);
					break;
				}
			}
			protocols.add(protocol);
		}
		return protocol;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		return getPacket().getSourceAddress() ^ getProtocol().hashCode();
	}

	/**
	 * Sets the packet for this row. This increments the count and adjusts the averageInterval
	 * 
	 * @param newPacket
	 *            The packet to set
	 */
	public void setPacket(Packet newPacket)
	{
		// The interval is taken against the old packet, so this must run before packet is
		// replaced.
		averageInterval = (averageInterval * (RATE_WEIGHT - 1) + (newPacket.getSystemTime() - packet.getSystemTime())) / RATE_WEIGHT;
		packet = newPacket;
		count++;
	}
}
