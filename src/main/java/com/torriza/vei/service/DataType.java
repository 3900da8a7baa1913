package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="dataType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="N"/>
 *     &lt;enumeration value="A"/>
 *     &lt;enumeration value="H"/>
 *     &lt;enumeration value="U"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "dataType")
@XmlEnum
public enum DataType {

  /**
   * Constant names are the exact schema literals, so renaming a constant changes the XML value it
   * reads and writes.
   */
  N, A, H, U;

  public String value() {
    return name();
  }

  /**
   * valueOf matches names exactly and is case-sensitive. Any other string throws
   * IllegalArgumentException, and null throws NullPointerException.
   */
  public static DataType fromValue(String v) {
    return valueOf(v);
  }

}
