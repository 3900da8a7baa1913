/*
 * Describes one parameter (id, name, description, bit length, unit), either read from an XML
 * element or passed in, and decodes its value from a JPacket. decodeRaw reads length/8 bytes,
 * least significant first. A top byte of 0xFE or 0xFF yields -2 or -1, which decodeDisplay shows
 * as the error or not-available text. Any other value is scaled through the unit to standard, then
 * to display units, and formatted with a shared NumberFormat.
 */
package itec.util.bus.j1708;

import com.torriza.vei.adapter.Resources;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.util.Hex;
import itec.util.Messages;
import itec.util.bus.JPacket;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;


public class Pid
{	static final Messages msg = Messages.getMessages(Resources.class);
	static final String ERROR = msg.msg("Global.Error");
	static final String NOTAVAILABLE = msg.msg("Global.na");
	
	protected static Log logger = LogFactory.getLog(Pid.class);
	
	static NumberFormat format;
	
	/**
	 * Built once with the default locale at first use and shared by all instances; decodeDisplay
	 * formats inside a Pid.class lock because the one instance is shared.
	 */
	public static synchronized NumberFormat getFormat()
	{	if (format == null)
		{	format = NumberFormat.getNumberInstance(Locale.getDefault());
			format.setMaximumFractionDigits(2);
		}
		return format;
	}
	
	private String description;
	private int id;
	private int length;
	private String name;
	private IUnit uom;
	
	/**
	 * Any parse failure is caught and logged, leaving later fields at their defaults. An empty
	 * length becomes 0.
	 */
	public Pid(Element n, Map<String,IUnit> uoms)
	{	try
		{	this.id = Integer.parseInt(n.getAttribute("id"));

			String l = n.getAttribute("length");
			this.length = Integer.parseInt((l == null || l.length() == 0) ? "0" : l);

			this.uom = uoms.get(n.getAttribute("unit"));
			if (this.uom == null)
			{	logger.info("Unknown UOM: " + n.getAttribute("unit"));
				this.uom = uoms.get("No_Units");
				// Writes the fallback unit into the caller's map under the unknown key, so later
				// elements with that unit skip the log line.
				uoms.put(n.getAttribute("unit"), this.uom);
			}
			
			this.name = n.getAttribute("name");
			this.description = n.getAttribute("description");
		}
		catch (Throwable t)
		{	logger.debug("Object invalid for ID " + getId() + ": " + n, t);
		}
	}
	
	public Pid(int pidId, String pidName, String pidDescription, int position, int pidLength, IUnit units)
	{	super();	
		
		this.id = pidId;
		this.name = pidName;
		this.description = pidDescription;
		this.length = pidLength;
		this.uom = units;
	}
	
    public synchronized String decodeDisplay(JPacket packet)
    {	long v = decodeRaw(packet);	
	
		String value;
		synchronized (Pid.class)
		{	value = (v == -1) ? NOTAVAILABLE
				  : (v == -2) ? ERROR
				  : getFormat().format(uom.getDisplayUnit().scaleFromStandard(uom.scaleToStandard(v)));
		}

		return value;
    }

    public long decodeRaw(JPacket packet)
    {   return decodeRaw(packet, 0, 0, length);
    }
    
    private long decodeRaw(JPacket packet, int sbit, int sbyte, int len)
    {   long raw = 0;
		// Example: length 16 reads 2 bytes and length 12 reads 1, never more than the packet
		// holds.
		int size = Math.min(len / 8, packet.getLength());

		// the most significant byte flags error (0xFE) or not available (0xFF)
		switch (packet.getData(sbyte+size-1))
		{	case 0xFE:
				return -2;
				
			case 0xFF:
				return -1;
		}

       	// Bytes 0x34 then 0x12 give 0x1234, i.e. 4660.
       	for (int i = size-1; i >= 0; i--)
        {   raw <<= 8;
            raw |= packet.getData(i+sbyte);
        }

       	return raw;
    }

	public String getDescription()
	{	return description;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Example: length 8 gives 255. The 0xFE and 0xFF flag values are not excluded from this range.
	 */
	public double getMax()
	{	return (1L<<getLength())-1;
	}
	
	/**
	 * Example: a packet of length 10 yields 8 bytes starting at index 3.
	 */
	public byte[] getMessage(int messageID, JPacket p) 
	{	int startByte = 3; 
		if (messageID == 1) return null;
		return p.getData(startByte, p.getLength()-startByte+1);
	}

	public double getMin()
	{	return 0;
	}


	public long getRawValue(JPacket p)
	{	return decodeRaw(p);
	}

	public IUnit getUom()
	{	return uom;
	}

	public int getId()
	{	return id;
	}

	public String getName()
	{	return name;
	}

	public void setId(int id)
	{	this.id = id;
	}

	public void setName(String s)
	{	this.name = s;
	}
	
	@Override
	public String toString()
	{	return Hex.encodeToString(new short[] {(short)getId()}) + "(" + getId() + ")";
	}
}
