package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Defines the standardization level of a communication parameter or parameter property.
 * 
 * 
 * <p>Java class for STANDARDISATION-LEVEL.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="STANDARDISATION-LEVEL">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="STANDARD"/>
 *     &lt;enumeration value="OEM-SPECIFIC"/>
 *     &lt;enumeration value="OPTIONAL"/>
 *     &lt;enumeration value="OEM-OPTIONAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "STANDARDISATION-LEVEL")
@XmlEnum
public enum STANDARDISATIONLEVEL {


    /**
     * 
     * 									Standard ODX-elements
     * 
     * 
     */
    STANDARD("STANDARD"),

    /**
     * 
     * 									Oem-specific standardized ODX-elements
     * 
     * 
     */
    @XmlEnumValue("OEM-SPECIFIC")
    OEM_SPECIFIC("OEM-SPECIFIC"),

    /**
     * 
     * 									Standard optional ODX-elements
     * 
     * 
     */
    OPTIONAL("OPTIONAL"),

    /**
     * 
     * 									Oem-specific optional ODX-elements
     * 
     * 
     */
    @XmlEnumValue("OEM-OPTIONAL")
    OEM_OPTIONAL("OEM-OPTIONAL");
    /**
     * value() and fromValue() use this literal. JAXB uses XmlEnumValue, or the constant name for
     * STANDARD and OPTIONAL, so renaming those two changes the XML they read and write. The
     * hyphenated values need XmlEnumValue because Java names cannot contain '-'.
     */
    private final String value;

    STANDARDISATIONLEVEL(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static STANDARDISATIONLEVEL fromValue(String v) {
        for (STANDARDISATIONLEVEL c: STANDARDISATIONLEVEL.values()) {
            // Matches the hyphenated XML form only: "OEM-SPECIFIC" is found, while "OEM_SPECIFIC"
            // throws. A null argument throws too.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
