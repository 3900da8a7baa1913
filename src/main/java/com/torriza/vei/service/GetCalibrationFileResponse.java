package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getCalibrationFileResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getCalibrationFileResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="return" type="{http://service.vei.torriza.com/}calibration" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCalibrationFileResponse", propOrder = { "_return" })
public class GetCalibrationFileResponse {

  // The Java field cannot be named return because that is a keyword. This annotation maps it back
  // to the "return" element, while propOrder refers to the field name "_return".
  @XmlElement(name = "return")
  protected Calibration _return;

  /**
   * Gets the value of the return property.
   * 
   * @return possible object is {@link Calibration }
   */
  public Calibration getReturn() {
    // Null when the response has no return element, since it is optional.
    return _return;
  }

  /**
   * Sets the value of the return property.
   * 
   * @param value allowed object is {@link Calibration }
   */
  public void setReturn(Calibration value) {
    this._return = value;
  }

}
