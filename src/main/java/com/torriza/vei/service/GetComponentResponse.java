package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getComponentResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getComponentResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://service.vei.torriza.com/}component" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getComponentResponse", propOrder = { "_return" })
public class GetComponentResponse {

  // The keyword return is mapped through the _return field name, which is the name propOrder must
  // use.
  @XmlElement(name = "return")
  protected Component _return;

  /**
   * Gets the value of the return property.
   * 
   * @return possible object is {@link Component }
   */
  public Component getReturn() {
    // Null when the response carries no component, since the element is optional.
    return _return;
  }

  /**
   * Sets the value of the return property.
   * 
   * @param value allowed object is {@link Component }
   */
  public void setReturn(Component value) {
    this._return = value;
  }

}
