/*
 * Maps each XML token of the category to a Java constant. value() gives the token back for
 * writing, and fromValue turns a token into its constant.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of conversion a COMPU-METHOD makes between internal and physical values.
 */
@XmlType(name = "COMPU-CATEGORY")
@XmlEnum
public enum COMPUCATEGORY {

    /**
     * A hyphen cannot appear in a Java identifier, so each constant keeps its XML text separately.
     * SCALE_LINEAR, for example, carries "SCALE-LINEAR".
     */
    @XmlEnumValue("IDENTICAL")
    IDENTICAL("IDENTICAL"),
    @XmlEnumValue("LINEAR")
    LINEAR("LINEAR"),
    @XmlEnumValue("SCALE-LINEAR")
    SCALE_LINEAR("SCALE-LINEAR"),
    @XmlEnumValue("TEXTTABLE")
    TEXTTABLE("TEXTTABLE"),
    @XmlEnumValue("COMPUCODE")
    COMPUCODE("COMPUCODE"),
    @XmlEnumValue("TAB-INTP")
    TAB_INTP("TAB-INTP"),
    @XmlEnumValue("RAT-FUNC")
    RAT_FUNC("RAT-FUNC"),
    @XmlEnumValue("SCALE-RAT-FUNC")
    SCALE_RAT_FUNC("SCALE-RAT-FUNC");

    private final String value;

    COMPUCATEGORY(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The constant of an XML value; an unknown value throws IllegalArgumentException.
     */
    public static COMPUCATEGORY fromValue(String v) {
        // Linear scan over all constants with a case-sensitive equals. "linear" matches nothing
        // and throws, and so does null, since equals(null) is false.
        for (COMPUCATEGORY c : COMPUCATEGORY.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
