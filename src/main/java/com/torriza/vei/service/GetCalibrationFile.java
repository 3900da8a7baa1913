package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getCalibrationFile complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="getCalibrationFile">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="calibrationName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCalibrationFile", propOrder = { "calibrationName" })
public class GetCalibrationFile {

  // This is the request wrapper for the getCalibrationFile operation. A null name means the
  // element is omitted from the request.
  protected String calibrationName;

  /**
   * Gets the value of the calibrationName property.
   * 
   * @return possible object is String
   */
  public String getCalibrationName() {
    return calibrationName;
  }

  /**
   * Sets the value of the calibrationName property.
   * 
   * @param value allowed object is String
   */
  public void setCalibrationName(String value) {
    // Only a reference is stored, with no check, so empty or null names are passed through
    // unchanged.
    this.calibrationName = value;
  }

}
