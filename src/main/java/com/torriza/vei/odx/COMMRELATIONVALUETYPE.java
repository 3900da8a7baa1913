package com.torriza.vei.odx;

/**
 * <p>Java class for COMM-RELATION-VALUE-TYPE.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="COMM-RELATION-VALUE-TYPE">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CURRENT"/>
 *     &lt;enumeration value="STORED"/>
 *     &lt;enumeration value="STATIC"/>
 *     &lt;enumeration value="SUBSTITUTED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@javax.xml.bind.annotation.XmlType(name = "COMM-RELATION-VALUE-TYPE")
@javax.xml.bind.annotation.XmlEnum
public enum COMMRELATIONVALUETYPE {

    CURRENT,
    STORED,
    STATIC,
    SUBSTITUTED;

    /**
     * The XML text equals the constant name, so renaming a constant changes the accepted text.
     */
    public String value() {
        return name();
    }

    /**
     * This match is case-sensitive. An unknown string throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static COMMRELATIONVALUETYPE fromValue(String v) {
        return valueOf(v);
    }

}
