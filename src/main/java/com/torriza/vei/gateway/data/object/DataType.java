/*
 * Lists the data types a parameter can have, each written to and read from XML as its one-letter
 * code.
 */
package com.torriza.vei.gateway.data.object;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the data type of the {@link Parameter} object.
 */
@XmlType(name = "dataType")
@XmlEnum
public enum DataType {

	@XmlEnumValue("N") NUMERIC("N"),
	@XmlEnumValue("A") ALPHANUMERIC("A"),
	@XmlEnumValue("H") HEXADECIMAL("H"),
	@XmlEnumValue("U") UNKNOWN("U");

	private final String value;

	DataType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Matches the code regardless of case, so "n" gives NUMERIC; null or any unmatched code falls
	 * back to ALPHANUMERIC, not UNKNOWN.
	 */
	public static DataType fromValue(String value) {
		for (DataType type : DataType.values()) {
			if (type.value.equalsIgnoreCase(value)) {
				return type;
			}
		}
		return DataType.ALPHANUMERIC;
	}
}
