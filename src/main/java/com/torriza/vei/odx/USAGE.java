package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for USAGE.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="USAGE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ECU-SOFTWARE"/>
 *     &lt;enumeration value="ECU-COMM"/>
 *     &lt;enumeration value="APPLICATION"/>
 *     &lt;enumeration value="TESTER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "USAGE")
@XmlEnum
public enum USAGE {

    @XmlEnumValue("ECU-SOFTWARE")
    ECU_SOFTWARE("ECU-SOFTWARE"),
    @XmlEnumValue("ECU-COMM")
    ECU_COMM("ECU-COMM"),
    APPLICATION("APPLICATION"),
    TESTER("TESTER");
    private final String value;

    USAGE(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup. An unknown string or null throws IllegalArgumentException
     * carrying the input.
     */
    public static USAGE fromValue(String v) {
        for (USAGE c: USAGE.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
