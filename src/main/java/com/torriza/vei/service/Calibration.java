package com.torriza.vei.service;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for calibration complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="calibration">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="calibrationData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="calibrationName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibration", propOrder = { "calibrationData", "calibrationName" })
public class Calibration {

  // The binary payload is carried as base64Binary in the XML. The octet-stream MIME type marks it
  // as untyped bytes rather than any specific format.
  @XmlMimeType("application/octet-stream")
  protected DataHandler calibrationData;
  // Both elements are optional in the schema. A null field is left out of the marshalled XML, and
  // an absent element unmarshals as null.
  protected String calibrationName;

  /**
   * Gets the value of the calibrationData property.
   * 
   * @return possible object is {@link DataHandler }
   */
  public DataHandler getCalibrationData() {
    return calibrationData;
  }

  /**
   * Sets the value of the calibrationData property.
   * 
   * @param value allowed object is {@link DataHandler }
   */
  public void setCalibrationData(DataHandler value) {
    this.calibrationData = value;
  }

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
    this.calibrationName = value;
  }

}
