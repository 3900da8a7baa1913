package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getStagedComponent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getStagedComponent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="component" type="{http://service.vei.torriza.com/}component" minOccurs="0"/>
 *         &lt;element name="isBlankModule" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getStagedComponent", propOrder = { "component", "isBlankModule" })
public class GetStagedComponent {

  // The component is optional and is omitted when null.
  protected Component component;
  // This is a primitive because the schema requires the element. It is therefore always
  // marshalled, and it is false unless set.
  protected boolean isBlankModule;

  /**
   * Gets the value of the component property.
   * 
   * @return possible object is {@link Component }
   */
  public Component getComponent() {
    return component;
  }

  /**
   * Sets the value of the component property.
   * 
   * @param value allowed object is {@link Component }
   */
  public void setComponent(Component value) {
    this.component = value;
  }

  /**
   * Gets the value of the isBlankModule property.
   * 
   */
  public boolean isIsBlankModule() {
    return isBlankModule;
  }

  /**
   * Sets the value of the isBlankModule property.
   * 
   */
  public void setIsBlankModule(boolean value) {
    this.isBlankModule = value;
  }

}
