/*
 * Maps the four TRANSMODE strings of the XML to Java constants. Each constant keeps its XML
 * spelling in value, which value() returns and fromValue searches for.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Whether a diagnostic service sends a request, receives a response, or both.
 */
@XmlType(name = "TRANSMODE")
@XmlEnum
public enum TRANSMODE {

    @XmlEnumValue("SEND-ONLY")
    SEND_ONLY("SEND-ONLY"),
    @XmlEnumValue("RECEIVE-ONLY")
    RECEIVE_ONLY("RECEIVE-ONLY"),
    @XmlEnumValue("SEND-AND-RECEIVE")
    SEND_AND_RECEIVE("SEND-AND-RECEIVE"),
    @XmlEnumValue("SEND-OR-RECEIVE")
    SEND_OR_RECEIVE("SEND-OR-RECEIVE");

    private final String value;

    TRANSMODE(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The constant of an XML value; an unknown value throws IllegalArgumentException.
     */
    public static TRANSMODE fromValue(String v) {
        // Scans the four constants in declaration order and compares exact spelling. Case matters,
        // and a null argument matches none, so it throws with a null message.
        for (TRANSMODE c : TRANSMODE.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
