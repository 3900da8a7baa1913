/*
 * Maps the three XML ADDRESSING strings to Java constants and back.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ADDRESSING")
@XmlEnum
public enum ADDRESSING {

    FUNCTIONAL("FUNCTIONAL"),
    PHYSICAL("PHYSICAL"),
    /**
     * Needed because the hyphenated XML string cannot match this constant's underscored name,
     * unlike the other two constants.
     */
    @XmlEnumValue("FUNCTIONAL-OR-PHYSICAL")
    FUNCTIONAL_OR_PHYSICAL("FUNCTIONAL-OR-PHYSICAL");
    private final String value;

    ADDRESSING(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the XML string by a linear scan. Any other input, including null, throws
     * IllegalArgumentException carrying that input.
     */
    public static ADDRESSING fromValue(String v) {
        for (ADDRESSING c: ADDRESSING.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
