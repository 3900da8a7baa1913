package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RADIX.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="RADIX">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="HEX"/>
 *     &lt;enumeration value="DEC"/>
 *     &lt;enumeration value="BIN"/>
 *     &lt;enumeration value="OCT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "RADIX")
@XmlEnum
public enum RADIX {

    HEX,
    DEC,
    BIN,
    OCT;

    /**
     * Constant names equal the schema literals, so renaming a constant changes the XML text it
     * maps to.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive: "hex" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static RADIX fromValue(String v) {
        return valueOf(v);
    }

}
