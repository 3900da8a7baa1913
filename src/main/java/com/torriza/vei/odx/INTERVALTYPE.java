package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for INTERVAL-TYPE.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="INTERVAL-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="OPEN"/>
 *     &lt;enumeration value="CLOSED"/>
 *     &lt;enumeration value="INFINITE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "INTERVAL-TYPE")
@XmlEnum
public enum INTERVALTYPE {

    OPEN,
    CLOSED,
    INFINITE;

    /**
     * Relies on the constant names matching the XML tokens exactly. Unknown text throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static INTERVALTYPE fromValue(final String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }

}
