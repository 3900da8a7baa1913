package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATA-TYPE.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="DATA-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="A_INT32"/>
 *     &lt;enumeration value="A_UINT32"/>
 *     &lt;enumeration value="A_FLOAT32"/>
 *     &lt;enumeration value="A_FLOAT64"/>
 *     &lt;enumeration value="A_ASCIISTRING"/>
 *     &lt;enumeration value="A_UTF8STRING"/>
 *     &lt;enumeration value="A_UNICODE2STRING"/>
 *     &lt;enumeration value="A_BYTEFIELD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "DATA-TYPE")
@XmlEnum
public enum DATATYPE {

	@XmlEnumValue("A_INT32")
	A_INT_32("A_INT32"),
	@XmlEnumValue("A_UINT32")
	A_UINT_32("A_UINT32"),
	@XmlEnumValue("A_FLOAT32")
	A_FLOAT_32("A_FLOAT32"),
	/**
	 * A_ASCIISTRING and A_BYTEFIELD have no XmlEnumValue and map by name. Their Java names must
	 * stay equal to their XML spelling.
	 */
	@XmlEnumValue("A_FLOAT64")
	A_FLOAT_64("A_FLOAT64"), A_ASCIISTRING("A_ASCIISTRING"), @XmlEnumValue("A_UTF8STRING")
	A_UTF_8_STRING("A_UTF8STRING"), @XmlEnumValue("A_UNICODE2STRING")
	A_UNICODE_2_STRING("A_UNICODE2STRING"), A_BYTEFIELD("A_BYTEFIELD");
	private final String value;

	public String value() {
		return value;
	}

	/**
	 * Exact, case-sensitive match. For example, "A_UINT32" gives A_UINT_32, while "A_UINT_32"
	 * throws IllegalArgumentException. Null input also throws it.
	 */
	public static DATATYPE fromValue(String v) {
		for (DATATYPE c : DATATYPE.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	DATATYPE(String v) {
		value = v;
	}

}
