/*
 * Describes where one SPN's value sits in a packet and how to turn it into text. The value is
 * located by a start byte, a bit offset and a bit length. An optional command field must match
 * before the value counts. A unit and an optional value-to-label table complete it. decodeRaw
 * extracts the raw number, and decodeDisplay turns it into a label, an ASCII slice or a scaled,
 * formatted number. Raw -1 and -2 mark not available and error.
 */
package itec.util.bus.j1939;

import com.torriza.vei.adapter.Resources;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.util.Hex;
import itec.util.MapK;
import itec.util.Messages;
import itec.util.bus.JPacket;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Deprecated
public class Spn implements Comparable<Spn> {

	private static final Messages msg = Messages.getMessages(Resources.class);

	/**
	 * Shared by all instances and built on first getFormat with the default locale of that moment;
	 * at most two fraction digits, so 3.14159 shows as 3.14.
	 */
	static NumberFormat format;

	public static NumberFormat getFormat() {
		if (format == null) {
			format = NumberFormat.getNumberInstance(Locale.getDefault());
			format.setMaximumFractionDigits(2);
		}
		return format;
	}

	final static String ERROR = msg.msg("Global.Error");
	/**
	 * Returned when the last byte of a multi-byte value is 0xFF; ERRORVALUE is returned for 0xFE,
	 * and decodeDisplay maps both to their message text.
	 */
	final static Long NOTAVAILABLEVALUE = new Long(-1);
	final static Log logger = LogFactory.getLog(Spn.class);
	final static String NOTAVAILABLE = msg.msg("Global.na");

	final static Long ERRORVALUE = new Long(-2);

	private int command;
	private int commandBitLength;
	/**
	 * The command byte and bit are stored one-based, unlike startByte and startBit, which are
	 * zero-based.
	 */
	private int commandStartBit;
	private int commandStartByte;
	private int dataPage;
	private String description;
	private int id;
	private int length;

	private String name;
	private Pgn pgn;

	private String resolution;
	private int startBit;

	private int startByte;

	private String transmissionRate;

	private IUnit uom;

	/**
	 * Stays null when the SPN has no "item" labels.
	 */
	private HashMap<Long, String> valueLookUpTable;

	public Spn() {
	}

	public Spn(Element spnNode, MapK<String, IUnit> uoms, Pgn pgn) {
		this.pgn = pgn;
		this.id = Integer.parseInt(spnNode.getAttribute("id"));
		int packetStartBit = Integer.parseInt(spnNode.getAttribute("bitStartPosition"));
		// A bit position of 19 gives startByte 2 and startBit 3.
		this.startByte = packetStartBit / 8;
		this.startBit = packetStartBit % 8;

		NodeList itemList = spnNode.getElementsByTagName("item");
		if (itemList.getLength() > 0) {
			valueLookUpTable = new HashMap<Long, String>();
			for (int index = 0; index < itemList.getLength(); index++) {
				Element itemnode = (Element) itemList.item(index);
				String value = itemnode.getAttribute("value");
				String label = itemnode.getAttribute("label");
				// Label keys are parsed as Long to match the boxed value decodeRaw returns; a
				// non-numeric value attribute throws NumberFormatException.
				valueLookUpTable.put(Long.parseLong(value), label);
			}
		}

		String l = spnNode.getAttribute("bitLength");
		// A missing or empty bitLength gives length 0.
		this.length = Integer.parseInt(l!=null && l.length() != 0?l:"0");

		// A value longer than a byte at a nonzero bit offset is cut to 1 bit, so it is read as a
		// single-bit field; exactly 8 bits is not caught here and meets decodeRaw's alignment
		// check instead.
		if (this.length > 8 && (this.startBit % 8 != 0)) {
			logger.warn("multibyte value must be byte aligned:" + getName() + ", " + toString() + " start=" + this.startBit + " len=" + this.length + ".  Assuming 1 bit length.");
			this.length = 1;
		}
		this.uom = uoms.getK(spnNode.getAttribute("unitOfMeasure"));

		// An unknown unit name falls back to the "No_Units" unit, and the unknown name is stored
		// in the shared map against that unit.
		if (this.uom == null) {
			logger.info("Unknown UOM: " + spnNode.getAttribute("unitOfMeasure"));
			this.uom = uoms.getK("No_Units");
			uoms.put(spnNode.getAttribute("unitOfMeasure"), this.uom);
		}
		this.name = spnNode.getAttribute("name");
		this.description = spnNode.getAttribute("description");
		// -1 means no command, and then decodeRaw skips the command match.
		this.command = spnNode.hasAttribute("command") ? parseInt(spnNode.getAttribute("command")) : -1;
		int comstartpos = parseInt(spnNode.getAttribute("commandStartPos"));
		// commandStartPos 8 gives commandStartByte 2 and commandStartBit 1; a missing attribute
		// gives byte 1, bit 1.
		this.commandStartByte = comstartpos / 8 + 1;
		this.commandStartBit = comstartpos % 8 + 1;
		this.commandBitLength = parseInt(spnNode.getAttribute("commandBitLength"));
		if (this.commandBitLength > 8) {
			// With one-based storage, a bit value of 1 is the byte-aligned case.
			if (this.commandStartBit != 1) {
				logger.warn("multibyte commands must be byte aligned:" + getName() + ", " + toString() + " start=" + this.commandStartBit + " len="
						+ this.commandBitLength + ".  Assuming 1 bit length.");
				this.commandBitLength = 1;
			}
		}
		this.transmissionRate = spnNode.getAttribute("transmissionRate");
	}

	/**
	 * dataPage and resolution are only set through this constructor or their setters, and the
	 * positions go through the same byte and bit split as the element constructor.
	 */
	public Spn(Pgn pgn, int spnId, String spnName, String spnDescription, int position, int spnLength, IUnit units, String resolution, HashMap<Long, String> itemList, int command,
			int dataPage, int commandStartPosition, int commandBitLength, String transmissionRate) {
		this.id = spnId;
		this.name = spnName;
		this.description = spnDescription;
		this.transmissionRate = transmissionRate;
		this.length = spnLength;
		this.pgn = pgn;
		this.uom = units;
		this.valueLookUpTable = itemList;
		setBitStartPosition(position);
		this.dataPage = dataPage;
		this.command = command;
		this.commandBitLength = commandBitLength;
		setCommandStartPosition(commandStartPosition);
		setResolution(resolution);
	}

	public int compareTo(Spn o) {
		// Sorts by descending id: for ids 5 and 9, 5 compared with 9 gives 4, so 9 comes first.
		return o.id - this.id;
	}

	public long decodeCommand(JPacket packet) {
		// Turns the one-based command fields back to zero-based; when the packet carries another
		// command, decodeRaw returns null and longValue throws NullPointerException.
		return decodeRaw(packet, this.commandStartBit - 1, this.commandStartByte - 1, this.commandBitLength).longValue();
	}

	/**
	 * Decodes the spn value from the packet into display text.
	 */
	public synchronized String decodeDisplay(JPacket packet) {
		Long v;
		String value = "";

		// Uses the label table only when the unit is "No_Units" and the table is non-empty. A raw
		// value missing from the table yields null. A packet of another command has no value:
		// decodeRaw gives null, shown as not available.
		if ("No_Units".equals(this.uom.getName()) && this.valueLookUpTable != null && this.valueLookUpTable.size() > 0) {
			v = decodeRaw(packet);
			// Table lookup needs the boxed Long; a raw value with no label gives null.
			value = (v == null || v == -1) ? NOTAVAILABLE : (v == -2) ? ERROR : this.valueLookUpTable.get(v);
		} else if ("ASCII".equals(this.uom.getName())) {
			if (this.startByte >= 0) {
				// Reads length/8 bytes from startByte and decodes them with the platform default
				// charset.
				value = new String(packet.getData(this.startByte, this.length / 8));
			} else {
				//ASCII messages that start in a given position
				value = new String(packet.getData(0, packet.getLength())).trim();
				String[] s = value.split("\\*");
				// A negative startByte picks a '*'-separated field: bit position -16 gives
				// startByte -2, so field index 1; an index past the end gives "".
				int pos = Math.abs(this.startByte) - 1;
				if (pos < s.length) {
					value = s[pos].trim();
				} else {
					value = "";
				}
			}
		} else {
			v = decodeRaw(packet);
			// The raw value is scaled into the standard unit, then into the display unit, then
			// formatted.
			value = (v == null || v == -1) ? NOTAVAILABLE : (v == -2) ? ERROR : getFormat().format(this.uom.getDisplayUnit().scaleFromStandard(this.uom.scaleToStandard(v)));
		}

		return value;
	}

	public Long decodeRaw(JPacket packet) {
		return decodeRaw(packet, this.startBit, this.startByte, this.length);
	}

	private Long decodeRaw(JPacket packet, int startBit, int startByte, int length) {
		long raw = 0;
		int packetCommand;
		if (this.command != -1) {
			if (this.commandStartBit != 0 && (this.commandBitLength % 8) != 0) {
				throw new IllegalArgumentException("Commands must be byte aligned");
			}

			packetCommand = -1;

			// The width comes from commandBitLength/8; any width but 1 or 2 bytes leaves
			// packetCommand at -1, which never equals a set command, so null is returned.
			switch (this.commandBitLength / 8) {
				case 1:
					packetCommand = packet.getData(this.commandStartByte - 1);
					break;
				case 2:
					packetCommand = packet.getData16Bit(this.commandStartByte - 1);
					break;
				default:
					//Invalid;
					break;
			}

			if (packetCommand != this.command) {
				return null;
			}
		}

		if (length >= 8) //At least 1 byte;
		{
			if (getStartBit() != 0) {
				throw new IllegalArgumentException("Cross byte values must be byte aligned: " + toString() + " has length " + getLength() + " and bit offset of "
						+ getStartBit());
			}
			// Size is capped by the whole packet length, not by the bytes left after startByte.
			int size = Math.min(length / 8, packet.getLength());
			// Only the highest-addressed byte of the value is tested for the two sentinels.
			switch (packet.getData(startByte + size - 1)) {
				case 0xFE:
					return ERRORVALUE;
				case 0xFF:
					return NOTAVAILABLEVALUE;
			}
			// Bytes are little-endian: 0x34 at startByte and 0x12 after it give 0x1234.
			for (int i = size - 1; i >= 0; i--) {
				raw <<= 8;
				raw |= packet.getData(i + startByte);
			}
		} else {
			// Byte 0xB6 with startBit 2 and length 3 gives (0xB6<<3)&0xFF = 0xB0, then 0xB0>>5 =
			// 5, the value of bits 2 to 4.
			raw = packet.getData(startByte);

			// Shift the field to the top of the byte, drop the bits above it,
			// then shift it down so only its length remains.
			raw = raw << (8 - length - startBit);
			raw = raw & 0xFF;
			raw = raw >> (8 - length);
		}

		return raw;
	}

	public int getBitStartPosition() {
		return startByte * 8 + startBit;
	}

	public int getCommand() {
		return command;
	}

	public int getCommandBitLength() {
		return commandBitLength;
	}

	public int getCommandStartPosition() {
		// Reverses setCommandStartPosition, so a non-negative position set there comes back
		// unchanged.
		return (commandStartByte - 1) * 8 + (commandStartBit - 1);
	}

	public int getDataPage() {
		return dataPage;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getLength() {
		return length;
	}

	public double getMax() {
		// 2^length - 1, e.g. length 10 gives 1023.
		return (1 << getLength()) - 1;
	}

	public byte[] getMessage(int messageID, JPacket p) {
		//The message begins at byte 3, or at byte 4 for command 6 from source address 0 with message ID 0x17.
		int startByte = (p.getSourceAddress() == 0x00 && this.command == 0x06 && messageID == 0x17) ? 4 : 3;
		// Message ID 1 has no message; otherwise every byte from startByte to the packet end is
		// returned.
		return (messageID == 1) ? null : p.getData(startByte, p.getLength() - startByte);
	}

	public double getMin() {
		return 0;
	}

	public String getName() {
		return name;
	}

	public Pgn getPgn() {
		return pgn;
	}

	/**
	 * A packet of another command has no value, so the not available sentinel is returned.
	 */
	public long getRawValue(JPacket p) {
		Long raw = decodeRaw(p);
		// The 0xFE and 0xFF sentinels pass through unchanged as -2 and -1.
		return raw == null ? NOTAVAILABLEVALUE : raw;
	}

	public String getResolution() {
		return resolution;
	}

	/**
	 * Getter of the property <tt>startBit</tt>
	 *
	 * @return Returns the startBit.
	 */
	public int getStartBit() {
		return startBit;
	}

	/**
	 * Getter of the property <tt>startByte</tt>
	 *
	 * @return Returns the startByte.
	 */
	public int getStartByte() {
		return startByte;
	}

	public String getTransmissionRate() {
		return transmissionRate;
	}

	/**
	 * Getter of the property <tt>uom</tt>
	 *
	 * @return Returns the uom.
	 */
	public IUnit getUom() {
		return uom;
	}

	/**
	 * Getter of the property <tt>valueLookUpTable</tt>
	 *
	 * @return Returns the valueLookUpTable.
	 */
	public HashMap<Long, String> getValueLookUpTable() {
		return valueLookUpTable;
	}

	private int parseInt(String i) {
		// Null or empty gives 0; any other non-numeric text still throws NumberFormatException.
		return i != null && i.length() > 0 ? Integer.parseInt(i) : 0;
	}

	public void setBitStartPosition(int bitStartPosition) {
		this.startByte = bitStartPosition / 8;
		this.startBit = bitStartPosition % 8;
	}

	public void setCommandBitLength(int commandBitLength) {
		this.commandBitLength = commandBitLength;
	}

	public void setCommandStartPosition(int commandStartPosition) {
		// Adds 1 to byte and bit, so position 0 is stored as byte 1, bit 1.
		this.commandStartByte = commandStartPosition / 8 + 1;
		this.commandStartBit = commandStartPosition % 8 + 1;
	}

	public void setDataPage(int dataPage) {
		this.dataPage = dataPage;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setTransmissionRate(String transmissionRate) {
		this.transmissionRate = transmissionRate;
	}

	public void setValueLookUpTable(HashMap<Long, String> valueLookUpTable) {
		this.valueLookUpTable = valueLookUpTable;
	}

	@Override
	public String toString() {
		return Hex.encodeToString(new short[] {(short)getId()}) + "(" + getId() + ")";
	}
}
