/*
 * Maps the two ENCRYPT-COMPRESS-METHOD-TYPE strings to enum constants: fromValue turns a string
 * into its constant, and value() gives the string back.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ENCRYPT-COMPRESS-METHOD-TYPE")
@XmlEnum
public enum ENCRYPTCOMPRESSMETHODTYPE {

    /**
     * The constant name differs from its XML string here, so the string is given explicitly.
     */
    @XmlEnumValue("A_UINT32")
    A_UINT_32("A_UINT32"),
    A_BYTEFIELD("A_BYTEFIELD");
    private final String value;

    ENCRYPTCOMPRESSMETHODTYPE(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ENCRYPTCOMPRESSMETHODTYPE fromValue(String v) {
        for (ENCRYPTCOMPRESSMETHODTYPE c: ENCRYPTCOMPRESSMETHODTYPE.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Unmatched strings, null included, are rejected here.
        throw new IllegalArgumentException(v);
    }

}
