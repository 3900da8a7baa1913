package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for getComponent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getComponent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="componentCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getComponent", propOrder = { "parentId", "componentCode", "date" })
public class GetComponent {

  // Request wrapper for getComponent. All three elements are optional, and any null field is left
  // out of the request.
  protected String parentId;
  protected String componentCode;
  // Marshalled in xsd:dateTime form. The calendar's timezone field, when set, is written along
  // with the value.
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar date;

  /**
   * Gets the value of the parentId property.
   * 
   * @return possible object is String
   */
  public String getParentId() {
    return parentId;
  }

  /**
   * Sets the value of the parentId property.
   * 
   * @param value allowed object is String
   */
  public void setParentId(String value) {
    this.parentId = value;
  }

  /**
   * Gets the value of the componentCode property.
   * 
   * @return possible object is String
   */
  public String getComponentCode() {
    return componentCode;
  }

  /**
   * Sets the value of the componentCode property.
   * 
   * @param value allowed object is String
   */
  public void setComponentCode(String value) {
    this.componentCode = value;
  }

  /**
   * Gets the value of the date property.
   * 
   * @return possible object is {@link XMLGregorianCalendar }
   */
  public XMLGregorianCalendar getDate() {
    return date;
  }

  /**
   * Sets the value of the date property.
   * 
   * @param value allowed object is {@link XMLGregorianCalendar }
   */
  public void setDate(XMLGregorianCalendar value) {
    // The caller's calendar object is stored by reference, not copied.
    this.date = value;
  }

}
