/*
 * Holds one electric-vehicle fault read from an XML element: a value, name and description,
 * grouped under a numeric id. EVFaultDecoder keeps one template per value, and `newFault` stamps a
 * fresh copy for each detection. Ordering and `isSameType` both key on id then value. Module
 * address, how, what and occurrence count return fixed values.
 */
package com.torriza.vei.fault;

import com.torriza.vei.vehicle.elec.SFault;

import org.w3c.dom.Element;

public class EVFault implements SFault, Comparable<EVFault> {
	private int			id;
	private int			value;
	private String		name;
	private String		description;
	private FaultStatus	faultStatus;

	/**
	 * Set when the object is built, so each copy made by newFault carries the time it was
	 * detected, not the time the table was loaded.
	 */
	private final long	when	= System.currentTimeMillis();

	/**
	 * Copies only id, value, name and description, so the copy starts with a null fault status.
	 */
	public EVFault newFault() {
		return new EVFault(id, value, name, description);
	}

	private EVFault(int id, int value, String name, String description) {
		super();
		this.id = id;
		this.value = value;
		this.name = name;
		this.description = description;
	}

	/**
	 * The value attribute must parse as an int, or NumberFormatException is thrown.
	 */
	public EVFault(int id, Element e) {
		this.id = id;
		this.value = Integer.parseInt(e.getAttribute("value"));
		this.name = e.getAttribute("name");
		this.description = e.getAttribute("description");
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getHow() {
		return 0;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getMessage() {
		return description;
	}

	@Override
	public int getModuleAddress() {
		return -1;
	}

	@Override
	public int getOccurrenceCount() {
		return 0;
	}

	@Override
	public int getWhat() {
		return 0;
	}

	@Override
	public long getWhen() {
		return when;
	}

	@Override
	public int compareTo(EVFault o) {
		// Compares by subtraction: the id difference decides, and the value difference breaks
		// ties. For example, id 3 with value 10 against id 3 with value 7 gives 3, so the first
		// sorts after.
		int idOrder = getId() - o.getId();
		int valueOrder = getValue() - o.getValue();
		return (idOrder != 0) ? (idOrder) : (valueOrder);
	}

	@Override
	public String getModuleName() {
		return null;
	}

	@Override
	public FaultStatus getFaultStatus() {
		return faultStatus;
	}

	public void setFaultStatus(FaultStatus faultStatus) {
		this.faultStatus = faultStatus;
	}

	@Override
	public boolean isSameType(SFault other) {
		if (other instanceof EVFault) {
			EVFault that = (EVFault) other;
			return this.getId() == that.getId() && this.getValue() == that.getValue();
		}
		return false;
	}
}
