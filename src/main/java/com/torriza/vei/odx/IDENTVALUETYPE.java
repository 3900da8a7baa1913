package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IDENT-VALUE-TYPE.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="IDENT-VALUE-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="A_UINT32"/>
 *     &lt;enumeration value="A_BYTEFIELD"/>
 *     &lt;enumeration value="A_ASCIISTRING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "IDENT-VALUE-TYPE")
@XmlEnum
public enum IDENTVALUETYPE {

    /**
     * The Java name differs from the XML token, so the token is mapped explicitly and also stored
     * in value.
     */
    @XmlEnumValue("A_UINT32")
    A_UINT_32("A_UINT32"),
    A_BYTEFIELD("A_BYTEFIELD"),
    A_ASCIISTRING("A_ASCIISTRING");
    private final String value;

    /**
     * Compares against the exact XML token, case-sensitively. For example, "A_UINT32" gives
     * A_UINT_32. Unknown text and null both throw IllegalArgumentException.
     */
    public static IDENTVALUETYPE fromValue(final String v) {
        for (final IDENTVALUETYPE c: IDENTVALUETYPE.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    private IDENTVALUETYPE(final String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

}
