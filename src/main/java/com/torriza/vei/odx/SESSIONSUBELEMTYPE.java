package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Data types allowed for elements in the session.
 * 
 * 
 * <p>Java class for SESSION-SUB-ELEM-TYPE.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SESSION-SUB-ELEM-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="A_UINT32"/>
 *     &lt;enumeration value="A_BYTEFIELD"/>
 *     &lt;enumeration value="A_ASCIISTRING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SESSION-SUB-ELEM-TYPE")
@XmlEnum
public enum SESSIONSUBELEMTYPE {


    /**
     * 
     * 									Unsigned 32-bit integer.
     * 
     * 
     */
    @XmlEnumValue("A_UINT32")
    A_UINT_32("A_UINT32"),

    /**
     * 
     * 									Sequence of bytes.
     * 
     * 
     */
    A_BYTEFIELD("A_BYTEFIELD"),

    /**
     * 
     * 									ASCII string
     * 
     * 
     */
    A_ASCIISTRING("A_ASCIISTRING");
    /**
     * value() and fromValue() use this copy of the literal. JAXB takes the literal from
     * XmlEnumValue, or from the constant name where that is absent. A_UINT_32 needs XmlEnumValue
     * because its name differs from "A_UINT32".
     */
    private final String value;

    SESSIONSUBELEMTYPE(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static SESSIONSUBELEMTYPE fromValue(String v) {
        for (SESSIONSUBELEMTYPE c: SESSIONSUBELEMTYPE.values()) {
            // Exact, case-sensitive match: "A_UINT_32" or "a_uint32" is rejected. A null argument
            // matches nothing and also ends in the exception.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
