/*
 * Maps the two direction tokens to constants, and back through value() and fromValue.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Direction of a flash session: into the ECU (DOWNLOAD) or out of it (UPLOAD).
 */
@XmlType(name = "DIRECTION")
@XmlEnum
public enum DIRECTION {

    @XmlEnumValue("DOWNLOAD")
    DOWNLOAD("DOWNLOAD"),
    @XmlEnumValue("UPLOAD")
    UPLOAD("UPLOAD");

    private final String value;

    DIRECTION(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The constant of an XML value; an unknown value throws IllegalArgumentException.
     */
    public static DIRECTION fromValue(String v) {
        // Case-sensitive scan: "download" or null does not match and throws
        // IllegalArgumentException.
        for (DIRECTION c : DIRECTION.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
