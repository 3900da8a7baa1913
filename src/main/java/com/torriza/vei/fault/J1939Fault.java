/*
 * Represents one J1939 diagnostic trouble code from one source module: SPN, FMI, occurrence count,
 * conversion-method bit, four lamp states with two-bit flash codes, optional SPN metadata and an
 * optional J1939DataFault entry. SAEFaultDecoder fills it from packet bytes, and `getFaultBytes`
 * and `getLampBytes` pack the same fields back into the 4-byte code and 2 lamp bytes. `getMessage`
 * falls back through several sources for its text. `equals` and `hashCode` use module address and
 * SPN only, while `compareTo` and `isSameType` also use FMI.
 */
package com.torriza.vei.fault;

import com.torriza.vei.adapter.Resources;
import com.torriza.vei.vehicle.elec.SFault;

import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.Protocol;
import itec.util.j1939.data.SpnData;

public class J1939Fault implements SFault, Comparable<J1939Fault> {
	private static final Messages msg = Messages.getMessages(Resources.class);

	private SpnData				spn;
	private int					spnId;
	/**
	 * -1 marks an FMI that was never set; getFMIString has a message key for it.
	 */
	private int					fmi					= -1;
	private boolean				cm					= false;
	/**
	 * Stays -1 until set; packed by getFaultBytes it becomes 0x7f.
	 */
	private int					oc					= -1;

	private boolean				milLamp				= false;
	private boolean				stopLamp			= false;
	private boolean				amberLamp			= false;
	private boolean				protectLamp			= false;

	/**
	 * Each flash code occupies two bits in the second lamp byte; 3 fills both bits and is kept
	 * until a decoder overwrites it.
	 */
	private int milLampFlash = 3;
	private int stopLampFlash = 3;
	private int amberLampFlash = 3;
	private int protectLampFlash = 3;

	private boolean	fromFreezeFrame	= false;

	private J1939DataFault fault;
	/**
	 * Not set by the decoder in this package; SAEFaultDecoder.getFaultStatus maps a packet id to a
	 * status, which can be stored here.
	 */
	private FaultStatus faultStatus;
	private int moduleAddress;

	private final long	when	= System.currentTimeMillis();

	/**
	 * Leaves SPN metadata and the description entry null, so getMessage falls back to the
	 * unknown-SPN text.
	 */
	public J1939Fault(int sourceAddress, int spn, int fmi, int oc) {
		this.moduleAddress = sourceAddress;
		spnId = spn;
		this.fmi = fmi;
		this.oc = oc;
	}

	public J1939Fault() {
	}

	/**
	 * Orders ascending by module address, then SPN, then FMI.
	 */
	@Override
	public int compareTo(J1939Fault o) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;

		if (this.getModuleAddress() < o.getModuleAddress()) return BEFORE;
		if (this.getModuleAddress() > o.getModuleAddress()) return AFTER;

		if (this.getSpnId() < o.getSpnId()) return BEFORE;
		if (this.getSpnId() > o.getSpnId()) return AFTER;

		if (this.getFmi() < o.getFmi()) return BEFORE;
		if (this.getFmi() > o.getFmi()) return AFTER;

		return EQUAL;
	}

	public int getAmberLampFlash() {
		return amberLampFlash;
	}

	public J1939DataFault getFault() {
		return fault;
	}

	/**
	 * SPN bits 0-7 go to byte 0 and bits 8-15 to byte 1, and bits 16-18 move to bits 5-7 of byte 2
	 * beside a 5-bit FMI. Byte 3 holds 7 bits of occurrence count under the CM bit. For example,
	 * SPN 0x40064, FMI 3, count 2, CM off gives 0x64 0x00 0x83 0x02, the layout
	 * SAEFaultDecoder.getFault reads.
	 */
	public byte[] getFaultBytes() {
		byte[] bytes = new byte[4];

		int spn = getSpnId();

		bytes[0] = (byte) (spn & 0xff);
		bytes[1] = (byte) ((spn >> 8) & 0xff);
		bytes[2] = (byte) ((spn >> 11) & 0xe0);
		bytes[2] |= (byte) (getFmi() & 0x1f);
		bytes[3] = (byte) ((getOccurrenceCount() & 0x7f));
		bytes[3] |= isCm() ? 0x80 : 0x00;

		return bytes;
	}

	public int getFmi() {
		return fmi;
	}

	/**
	 * Has keys for -1, 0 to 21 and 31; any other FMI gets the unknown-FMI text.
	 */
	public String getFMIString() {
		switch (getFmi()) {
		case -1:
			return msg.msg("J1939Fault.fmi.-1");
		case 0:
			return msg.msg("J1939Fault.fmi.0");
		case 1:
			return msg.msg("J1939Fault.fmi.1");
		case 2:
			return msg.msg("J1939Fault.fmi.2");
		case 3:
			return msg.msg("J1939Fault.fmi.3");
		case 4:
			return msg.msg("J1939Fault.fmi.4");
		case 5:
			return msg.msg("J1939Fault.fmi.5");
		case 6:
			return msg.msg("J1939Fault.fmi.6");
		case 7:
			return msg.msg("J1939Fault.fmi.7");
		case 8:
			return msg.msg("J1939Fault.fmi.8");
		case 9:
			return msg.msg("J1939Fault.fmi.9");
		case 10:
			return msg.msg("J1939Fault.fmi.10");
		case 11:
			return msg.msg("J1939Fault.fmi.11");
		case 12:
			return msg.msg("J1939Fault.fmi.12");
		case 13:
			return msg.msg("J1939Fault.fmi.13");
		case 14:
			return msg.msg("J1939Fault.fmi.14");
		case 15:
			return msg.msg("J1939Fault.fmi.15");
		case 16:
			return msg.msg("J1939Fault.fmi.16");
		case 17:
			return msg.msg("J1939Fault.fmi.17");
		case 18:
			return msg.msg("J1939Fault.fmi.18");
		case 19:
			return msg.msg("J1939Fault.fmi.19");
		case 20:
			return msg.msg("J1939Fault.fmi.20");
		case 21:
			return msg.msg("J1939Fault.fmi.21");
		case 31:
			return msg.msg("J1939Fault.fmi.31");
		default:
			return msg.msg("J1939Fault.unknown_fmi");
		}
	}

	@Override
	public int getHow() {
		return getFmi();
	}

	@Override
	public int getId() {
		// Places the address above bit 16 and ORs in the SPN; for example, address 0x17 with SPN
		// 190 gives 0x1700BE.
		return getModuleAddress() << 16 | getSpnId();
	}

	private J1939DataFault getJ1939DataFault() {
		return fault;
	}

	/**
	 * Each lamp that is on writes 01 into its two-bit field of byte 0: protect in bits 0-1, amber
	 * in 2-3, stop in 4-5, MIL in 6-7. Byte 1 holds the flash codes in the same positions, each
	 * masked to two bits. For example, only amber on with all flashes at the default 3 gives 0x04
	 * 0xFF.
	 */
	public byte[] getLampBytes () {
		byte[] bytes = new byte[2];
		bytes[0] = 0;
		bytes[0] |= (protectLamp?0x01:0x00);
		bytes[0] |= (amberLamp?0x04:0x00);
		bytes[0] |= (stopLamp?0x10:0x00);
		bytes[0] |= (milLamp?0x40:0x00);
		
		bytes[1] = 0;
		bytes[1] |= (protectLampFlash & 0x03);
		bytes[1] |= ((amberLampFlash << 2) & 0x0c); 
		bytes[1] |= ((stopLampFlash << 4) & 0x30); 
		bytes[1] |= ((milLampFlash << 6) & 0xc0); 
		
		return bytes;
	}

	/**
	 * Falls back in order: the description for this address and FMI, then the data fault's name,
	 * then the SPN metadata name, then a localized unknown-SPN text carrying the SPN number.
	 */
	@Override
	public String getMessage() {
		String message = null;
		J1939DataFault j1939DataFault = getJ1939DataFault();

		if (j1939DataFault != null) {
			J1939DataFaultDescription faultDescription = j1939DataFault.getFaultDescription(getModuleAddress(),
				getFmi());

			if (faultDescription != null) {
				message = faultDescription.getMessage();
			}
			if (message == null) {
				message = j1939DataFault.getName();
			}
		}

		if (message == null) {
			if (getSpn() != null)
				message = getSpn().name;
			else
				message = msg.msg("J1939Fault.unknown_spn", getSpnId());
		}
		return message;
	}

	public int getMilLampFlash() {
		return milLampFlash;
	}

	@Override
	public int getModuleAddress() {
		return moduleAddress;
	}

	@Override
	public String getModuleName() {
		return SAEModuleNames.getSAEName(getModuleAddress(), Protocol.J1939);
	}

	public int getOc() {
		return oc;
	}

	@Override
	public int getOccurrenceCount() {
		return oc;
	}

	public int getProtectLampFlash() {
		return protectLampFlash;
	}

	public SpnData getSpn() {
		return spn;
	}

	public int getStopLampFlash() {
		return stopLampFlash;
	}

	@Override
	public int getWhat() {
		return getSpnId();
	}

	public int getSpnId() {
		return spnId;
	}

	public boolean hasFreezeFrame() {
		return fromFreezeFrame;
	}

	public boolean isAmberLamp() {
		return amberLamp;
	}

	public boolean isCm() {
		return cm;
	}

	public boolean isFromFreezeFrame() {
		return fromFreezeFrame;
	}

	public boolean isMilLamp() {
		return milLamp;
	}

	public boolean isProtectLamp() {
		return protectLamp;
	}

	public boolean isStopLamp() {
		return stopLamp;
	}

	public void setAmberLamp(boolean amberLamp) {
		this.amberLamp = amberLamp;
	}

	public void setAmberLampFlash(int amberLampFlash) {
		this.amberLampFlash = amberLampFlash;
	}

	public void setCm(boolean cm) {
		this.cm = cm;
	}

	public void setJ1939DataFault(J1939DataFault fault) {
		this.fault = fault;
	}

	public void setFmi(int fmi) {
		this.fmi = fmi;
	}

	public void setFromFreezeFrame(boolean fromFreezeFrame) {
		this.fromFreezeFrame = fromFreezeFrame;
	}

	public void setMilLamp(boolean milLamp) {
		this.milLamp = milLamp;
	}

	public void setMilLampFlash(int milLampFlash) {
		this.milLampFlash = milLampFlash;
	}

	public void setModuleAddress(int moduleAddress) {
		this.moduleAddress = moduleAddress;
	}

	public void setOc(int oc) {
		this.oc = oc;
	}	
	
	public void setOccurrenceCount(int oc) {
		if (this.oc != oc) {
			this.oc = oc;
		}
	}

	public void setProtectLamp(boolean protectLamp) {
		this.protectLamp = protectLamp;
	}

	public void setProtectLampFlash(int protectLampFlash) {
		this.protectLampFlash = protectLampFlash;
	}

	public void setSpn(SpnData spn) {
		this.spn = spn;
	}

	public void setSpnId(int spnId) {
		this.spnId = spnId;
	}

	public void setStopLamp(boolean stopLamp) {
		this.stopLamp = stopLamp;
	}

	public void setStopLampFlash(int stopLampFlash) {
		this.stopLampFlash = stopLampFlash;
	}

	/**
	 * Built from the same two fields equals compares, so equal faults hash alike.
	 */
	@Override
	public int hashCode() {
		return getSpnId() << 16 ^ getModuleAddress();
	}

	/**
	 * Ignores FMI, lamps and status, so a hash set keeps one fault per module and SPN.
	 */
	@Override
	public boolean equals (Object o) {
		if (o instanceof J1939Fault) {
			J1939Fault that = (J1939Fault) o;
			return that.getModuleAddress() == this.getModuleAddress() && that.getSpnId() == this.getSpnId();
		}
		return false;
	}

	@Override
	public long getWhen() {
		return when;
	}

	@Override
	public FaultStatus getFaultStatus() {
		return faultStatus;
	}

	public void setFaultStatus(FaultStatus faultStatus) {
		this.faultStatus = faultStatus;
	}

	/**
	 * Compares how (the FMI), what (the SPN) and address, so unlike equals it splits faults that
	 * differ only in FMI.
	 */
	@Override
	public boolean isSameType(SFault fault) {
		if (fault instanceof J1939Fault) {
			J1939Fault that = (J1939Fault)fault;
			return that.getHow() == this.getHow() && that.getWhat() == this.getWhat()
				&& that.getModuleAddress() == this.getModuleAddress();
		}
		return false;
	}
}
