/*
 * Binds the DOCTYPE XML values to enum constants, each holding its exact XML text. fromValue turns
 * such text back into a constant by scanning them in declaration order.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Enumeration values for document types.
 * 
 */
@XmlType(name = "DOCTYPE")
@XmlEnum
public enum DOCTYPE {

    FLASH("FLASH"),
    CONTAINER("CONTAINER"),
    LAYER("LAYER"),
    @XmlEnumValue("MULTIPLE-ECU-JOB-SPEC")
    MULTIPLE_ECU_JOB_SPEC("MULTIPLE-ECU-JOB-SPEC"),
    @XmlEnumValue("COMPARAM-SPEC")
    COMPARAM_SPEC("COMPARAM-SPEC"),
    @XmlEnumValue("VEHICLE-INFO-SPEC")
    VEHICLE_INFO_SPEC("VEHICLE-INFO-SPEC"),
    @XmlEnumValue("COMPARAM-SUBSET")
    COMPARAM_SUBSET("COMPARAM-SUBSET"),
    @XmlEnumValue("ECU-CONFIG")
    ECU_CONFIG("ECU-CONFIG"),
    @XmlEnumValue("FUNCTION-DICTIONARY-SPEC")
    FUNCTION_DICTIONARY_SPEC("FUNCTION-DICTIONARY-SPEC");
    private final String value;

    /**
     * The match is exact and case-sensitive. For example, "FLASH" returns FLASH, while "flash",
     * null or any unlisted text throws IllegalArgumentException.
     */
    public static DOCTYPE fromValue(String v) {
        for (DOCTYPE c: DOCTYPE.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    DOCTYPE(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
