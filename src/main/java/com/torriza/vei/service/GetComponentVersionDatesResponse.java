package com.torriza.vei.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for getComponentVersionDatesResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getComponentVersionDatesResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://www.w3.org/2001/XMLSchema}dateTime" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getComponentVersionDatesResponse", propOrder = { "_return" })
public class GetComponentVersionDatesResponse {

  // nillable means a null entry in the list is written as an xsi:nil "return" element rather than
  // dropped, so the positions of the dates are kept. Readers must therefore expect null entries.
  @XmlElement(name = "return", nillable = true)
  @XmlSchemaType(name = "dateTime")
  protected List<XMLGregorianCalendar> _return;

  /**
   * Gets the value of the return property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
   * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the return property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getReturn().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link XMLGregorianCalendar }
   * 
   * 
   */
  public List<XMLGregorianCalendar> getReturn() {
    // The list is created on first access, so callers never get null and can add dates directly.
    if (_return == null) {
      _return = new ArrayList<XMLGregorianCalendar>();
    }
    return this._return;
  }

}
