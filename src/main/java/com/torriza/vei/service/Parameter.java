/*
 * One module parameter as the service exchanges it: name, id, value and data type, written in that
 * order. The value travels as text whatever its type, and dataType tells how to read it.
 */
package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for parameter complex type: one module parameter, its id being block, level and
 * kind digits.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parameter", propOrder = { "name", "id", "value", "dataType" })
public class Parameter {

  protected String name;
  // Kept as an opaque string; nothing here splits or checks its digits.
  protected String id;
  protected String value;
  // Declared as a string in the schema, so the enum constant's XML spelling is what goes on the
  // wire. Null when the element is absent.
  @XmlSchemaType(name = "string")
  protected DataType dataType;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public String getId() {
    return id;
  }

  public void setId(String value) {
    this.id = value;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public DataType getDataType() {
    return dataType;
  }

  public void setDataType(DataType value) {
    this.dataType = value;
  }

}
