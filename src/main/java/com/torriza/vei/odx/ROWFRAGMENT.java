/*
 * Enumerates the two ROW-FRAGMENT values, each constant carrying its exact XML text.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The part of a table row a TABLE-ENTRY parameter stands for: its key or its structure.
 */
@XmlType(name = "ROW-FRAGMENT")
@XmlEnum
public enum ROWFRAGMENT {

    @XmlEnumValue("KEY")
    KEY("KEY"),
    @XmlEnumValue("STRUCT")
    STRUCT("STRUCT");

    private final String value;

    ROWFRAGMENT(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The constant of an XML value; an unknown value throws IllegalArgumentException.
     */
    public static ROWFRAGMENT fromValue(String v) {
        // A linear search over both constants with case-sensitive equals. "STRUCT" returns STRUCT,
        // while "key" or null ends in the exception below.
        for (ROWFRAGMENT c : ROWFRAGMENT.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
