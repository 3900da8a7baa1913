package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DIAG-CLASS-TYPE.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="DIAG-CLASS-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="STARTCOMM"/>
 *     &lt;enumeration value="STOPCOMM"/>
 *     &lt;enumeration value="VARIANTIDENTIFICATION"/>
 *     &lt;enumeration value="READ-DYN-DEF-MESSAGE"/>
 *     &lt;enumeration value="DYN-DEF-MESSAGE"/>
 *     &lt;enumeration value="CLEAR-DYN-DEF-MESSAGE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DIAG-CLASS-TYPE")
@XmlEnum
public enum DIAGCLASSTYPE {

	/**
	 * STARTCOMM, STOPCOMM and VARIANTIDENTIFICATION carry no XmlEnumValue and map by name. Their
	 * Java names must match the XML spelling.
	 */
	STARTCOMM("STARTCOMM"), STOPCOMM("STOPCOMM"), VARIANTIDENTIFICATION(
			"VARIANTIDENTIFICATION"), @XmlEnumValue("READ-DYN-DEF-MESSAGE")
	READ_DYN_DEF_MESSAGE("READ-DYN-DEF-MESSAGE"), @XmlEnumValue("DYN-DEF-MESSAGE")
	DYN_DEF_MESSAGE("DYN-DEF-MESSAGE"), @XmlEnumValue("CLEAR-DYN-DEF-MESSAGE")
	CLEAR_DYN_DEF_MESSAGE("CLEAR-DYN-DEF-MESSAGE");
	private final String value;

	public String value() {
		return value;
	}

	/**
	 * Exact, case-sensitive lookup on the XML spelling. For example, "DYN-DEF-MESSAGE" gives
	 * DYN_DEF_MESSAGE. Unknown or null input throws IllegalArgumentException.
	 */
	public static DIAGCLASSTYPE fromValue(String v) {
		for (DIAGCLASSTYPE c : DIAGCLASSTYPE.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	DIAGCLASSTYPE(String v) {
		value = v;
	}

}
