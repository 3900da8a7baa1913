/*
 * Maps the XML PIN-TYPE values to enum constants whose names are exactly the XML text.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PIN-TYPE")
@XmlEnum
public enum PINTYPE {

    HI,
    LOW,
    K,
    L,
    TX,
    RX,
    PLUS,
    MINUS,
    SINGLE;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static PINTYPE fromValue(String v) {
        return valueOf(v);
    }

}
