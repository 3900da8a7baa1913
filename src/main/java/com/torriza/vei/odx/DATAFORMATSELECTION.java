package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATAFORMAT-SELECTION.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="DATAFORMAT-SELECTION">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="INTEL-HEX"/>
 *     &lt;enumeration value="MOTOROLA-S"/>
 *     &lt;enumeration value="BINARY"/>
 *     &lt;enumeration value="USER-DEFINED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DATAFORMAT-SELECTION")
@XmlEnum
public enum DATAFORMATSELECTION {

	@XmlEnumValue("INTEL-HEX")
	INTEL_HEX("INTEL-HEX"),

	@XmlEnumValue("MOTOROLA-S")
	MOTOROLA_S("MOTOROLA-S"),

	/**
	 * This constant has no XmlEnumValue, so JAXB maps it by its Java name, which equals "BINARY".
	 * Renaming it changes the XML spelling.
	 */
	BINARY("BINARY"),

	/**
	 * 				Data format is user-defined, additional information found
	 * 				in USER-SELECTION attribute
	 * 			
	 * 
	 */
	@XmlEnumValue("USER-DEFINED")
	USER_DEFINED("USER-DEFINED");
	private final String value;

	public String value() {
		return value;
	}

	/**
	 * Matches the XML spelling exactly and is case-sensitive. For example, "MOTOROLA-S" gives
	 * MOTOROLA_S, but "MOTOROLA_S" does not match. Unknown or null input throws
	 * IllegalArgumentException.
	 */
	public static DATAFORMATSELECTION fromValue(String v) {
		for (DATAFORMATSELECTION c : DATAFORMATSELECTION.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	DATAFORMATSELECTION(String v) {
		value = v;
	}

}
