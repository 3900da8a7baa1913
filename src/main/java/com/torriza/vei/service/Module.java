package com.torriza.vei.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for module complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="module">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="isBlank" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="calibrationName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="moduleType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="parameter" type="{http://service.vei.torriza.com/}parameter" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="serialNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "module", propOrder = { "isBlank", "calibrationName", "moduleType", "parameter", "serialNumber" })
public class Module {

  // isBlank is required by the schema, so it is a primitive that is always written and defaults to
  // false.
  protected boolean isBlank;
  // The string elements are optional and are omitted when null.
  protected String calibrationName;
  protected String moduleType;
  // Element order on the wire follows propOrder, so parameters are written between moduleType and
  // serialNumber whatever order the fields are declared in.
  protected List<Parameter> parameter;
  protected String serialNumber;

  /**
   * Gets the value of the isBlank property.
   * 
   */
  public boolean isIsBlank() {
    return isBlank;
  }

  /**
   * Sets the value of the isBlank property.
   * 
   */
  public void setIsBlank(boolean value) {
    this.isBlank = value;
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

  /**
   * Gets the value of the moduleType property.
   * 
   * @return possible object is String
   */
  public String getModuleType() {
    return moduleType;
  }

  /**
   * Sets the value of the moduleType property.
   * 
   * @param value allowed object is String
   */
  public void setModuleType(String value) {
    this.moduleType = value;
  }

  /**
   * Gets the value of the parameter property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
   * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the parameter property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getParameter().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Parameter }
   * 
   * 
   */
  public List<Parameter> getParameter() {
    // Lazy creation keeps the getter from ever returning null. Because there is no setter, the
    // list is filled in place through this reference.
    if (parameter == null) {
      parameter = new ArrayList<Parameter>();
    }
    return this.parameter;
  }

  /**
   * Gets the value of the serialNumber property.
   * 
   * @return possible object is String
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * Sets the value of the serialNumber property.
   * 
   * @param value allowed object is String
   */
  public void setSerialNumber(String value) {
    // The value is stored as given, with no check for empty or null.
    this.serialNumber = value;
  }

}
