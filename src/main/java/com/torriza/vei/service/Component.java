package com.torriza.vei.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for component complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="component">
 *   &lt;complexContent>
 *     &lt;extension base="{http://service.vei.torriza.com/}webServiceSignature">
 *       &lt;sequence>
 *         &lt;element name="date" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="userId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dealerAccountNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="parentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="engineName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="engineSerialNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="transactionId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="transactionStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="transactionCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="serviceToolId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="serviceToolVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="module" type="{http://service.vei.torriza.com/}module" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "component", propOrder = { "date", "userId", "dealerAccountNumber", "parentId", "engineName",
      "engineSerialNumber", "transactionId", "transactionStatus", "transactionCode", "serviceToolId",
      "serviceToolVersion", "module" })
public class Component extends WebServiceSignature {

  // Elements of the WebServiceSignature base type are written before this sequence. Each name in
  // propOrder must match a field name here, or building the JAXB context fails.
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar date;
  // All string elements are optional (minOccurs 0). A null value is omitted when marshalling, not
  // written as an empty element.
  protected String userId;
  protected String dealerAccountNumber;
  protected String parentId;
  protected String engineName;
  protected String engineSerialNumber;
  protected String transactionId;
  protected String transactionStatus;
  protected String transactionCode;
  protected String serviceToolId;
  protected String serviceToolVersion;
  // The field stays null until getModule is first called, or until unmarshalling finds at least
  // one module element.
  protected List<Module> module;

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
    this.date = value;
  }

  /**
   * Gets the value of the userId property.
   * 
   * @return possible object is String
   */
  public String getUserId() {
    return userId;
  }

  /**
   * Sets the value of the userId property.
   * 
   * @param value allowed object is String
   */
  public void setUserId(String value) {
    this.userId = value;
  }

  /**
   * Gets the value of the dealerAccountNumber property.
   * 
   * @return possible object is String
   */
  public String getDealerAccountNumber() {
    return dealerAccountNumber;
  }

  /**
   * Sets the value of the dealerAccountNumber property.
   * 
   * @param value allowed object is String
   */
  public void setDealerAccountNumber(String value) {
    this.dealerAccountNumber = value;
  }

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
   * Gets the value of the engineName property.
   * 
   * @return possible object is String
   */
  public String getEngineName() {
    return engineName;
  }

  /**
   * Sets the value of the engineName property.
   * 
   * @param value allowed object is String
   */
  public void setEngineName(String value) {
    this.engineName = value;
  }

  /**
   * Gets the value of the engineSerialNumber property.
   * 
   * @return possible object is String
   */
  public String getEngineSerialNumber() {
    return engineSerialNumber;
  }

  /**
   * Sets the value of the engineSerialNumber property.
   * 
   * @param value allowed object is String
   */
  public void setEngineSerialNumber(String value) {
    this.engineSerialNumber = value;
  }

  /**
   * Gets the value of the transactionId property.
   * 
   * @return possible object is String
   */
  public String getTransactionId() {
    return transactionId;
  }

  /**
   * Sets the value of the transactionId property.
   * 
   * @param value allowed object is String
   */
  public void setTransactionId(String value) {
    this.transactionId = value;
  }

  /**
   * Gets the value of the transactionStatus property.
   * 
   * @return possible object is String
   */
  public String getTransactionStatus() {
    return transactionStatus;
  }

  /**
   * Sets the value of the transactionStatus property.
   * 
   * @param value allowed object is String
   */
  public void setTransactionStatus(String value) {
    this.transactionStatus = value;
  }

  /**
   * Gets the value of the transactionCode property.
   * 
   * @return possible object is String
   */
  public String getTransactionCode() {
    return transactionCode;
  }

  /**
   * Sets the value of the transactionCode property.
   * 
   * @param value allowed object is String
   */
  public void setTransactionCode(String value) {
    this.transactionCode = value;
  }

  /**
   * Gets the value of the serviceToolId property.
   * 
   * @return possible object is String
   */
  public String getServiceToolId() {
    return serviceToolId;
  }

  /**
   * Sets the value of the serviceToolId property.
   * 
   * @param value allowed object is String
   */
  public void setServiceToolId(String value) {
    this.serviceToolId = value;
  }

  /**
   * Gets the value of the serviceToolVersion property.
   * 
   * @return possible object is String
   */
  public String getServiceToolVersion() {
    return serviceToolVersion;
  }

  /**
   * Sets the value of the serviceToolVersion property.
   * 
   * @param value allowed object is String
   */
  public void setServiceToolVersion(String value) {
    this.serviceToolVersion = value;
  }

  /**
   * Gets the value of the module property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
   * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the module property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getModule().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Module }
   * 
   * 
   */
  public List<Module> getModule() {
    // Creating the list lazily means callers never get null and can add modules directly. This is
    // also why there is no setter for the list.
    if (module == null) {
      module = new ArrayList<Module>();
    }
    return this.module;
  }

}
