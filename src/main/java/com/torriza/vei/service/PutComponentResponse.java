package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for putComponentResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="putComponentResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "putComponentResponse", propOrder = { "_return" })
public class PutComponentResponse {

  // return is required in the schema and mapped to the primitive _return. A missing element
  // unmarshals as false, which looks the same as an explicit false.
  @XmlElement(name = "return")
  protected boolean _return;

  /**
   * Gets the value of the return property.
   * 
   */
  public boolean isReturn() {
    // Named isReturn rather than getReturn because the property is a primitive boolean.
    return _return;
  }

  /**
   * Sets the value of the return property.
   * 
   */
  public void setReturn(boolean value) {
    this._return = value;
  }

}
