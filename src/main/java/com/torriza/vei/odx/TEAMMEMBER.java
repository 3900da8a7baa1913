package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for TEAM-MEMBER complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TEAM-MEMBER">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}ROLES" minOccurs="0"/>
 *         &lt;element ref="{}DEPARTMENT" minOccurs="0"/>
 *         &lt;element ref="{}ADDRESS" minOccurs="0"/>
 *         &lt;element ref="{}ZIP" minOccurs="0"/>
 *         &lt;element ref="{}CITY" minOccurs="0"/>
 *         &lt;element ref="{}PHONE" minOccurs="0"/>
 *         &lt;element ref="{}FAX" minOccurs="0"/>
 *         &lt;element ref="{}EMAIL" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEAM-MEMBER", propOrder = { "shortname", "longname",
		"desc", "roles", "department",
		"address", "zip", "city", "phone", "fax", "email" })
public class TEAMMEMBER {

	/**
	 * SHORT-NAME.
	 * 
	 */
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	
	/**
	 * LONG-NAME.
	 * 
	 */
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	
	/**
	 * DESC.
	 * 
	 */
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	
	/**
	 * ROLES.
	 * 
	 */
	@XmlElement(name = "ROLES")
	protected ROLES roles;
	
	/**
	 * DEPARTMENT.
	 * 
	 */
	@XmlElement(name = "DEPARTMENT")
	protected String department;
	
	/**
	 * ADDRESS.
	 * 
	 */
	@XmlElement(name = "ADDRESS")
	protected String address;
	
	/**
	 * ZIP.
	 * 
	 */
	@XmlElement(name = "ZIP")
	protected String zip;
	
	/**
	 * CITY.
	 * 
	 */
	@XmlElement(name = "CITY")
	protected String city;
	
	/**
	 * PHONE.
	 * 
	 */
	@XmlElement(name = "PHONE")
	protected String phone;
	
	/**
	 * FAX.
	 * 
	 */
	@XmlElement(name = "FAX")
	protected String fax;
	
	/**
	 * EMAIL.
	 * 
	 */
	@XmlElement(name = "EMAIL")
	protected String email;
	
	/**
	 * ID.
	 * 
	 */
	@XmlAttribute(name = "ID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	
	/**
	 * OID.
	 * 
	 */
	@XmlAttribute(name = "OID")
	protected String oid;

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getADDRESS() {
		// ADDRESS, ZIP, CITY, PHONE, FAX and EMAIL are free strings with no format check. Null
		// means the element was absent.
		return address;
	}

	/**
	 * Gets the value of the city property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCITY() {
		return city;
	}

	/**
	 * Gets the value of the department property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDEPARTMENT() {
		return department;
	}

	/**
	 * Gets the value of the desc property.
	 * 
	 * @return possible object is {@link DESCRIPTION }
	 * 
	 */
	public DESCRIPTION getDESC() {
		return desc;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEMAIL() {
		return email;
	}

	/**
	 * Gets the value of the fax property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFAX() {
		return fax;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
		// ID is required and is the XmlID key for references to this member, so it must be unique
		// in the document. Whitespace is collapsed when reading.
		return id;
	}

	/**
	 * Gets the value of the longname property.
	 * 
	 * @return possible object is {@link LONGNAME }
	 * 
	 */
	public LONGNAME getLONGNAME() {
		return longname;
	}

	/**
	 * Gets the value of the oid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOID() {
		// OID has no adapter, so unlike ID its whitespace is kept as read.
		return oid;
	}

	/**
	 * Gets the value of the phone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPHONE() {
		return phone;
	}

	/**
	 * Gets the value of the roles property.
	 * 
	 * @return possible object is {@link ROLES }
	 * 
	 */
	public ROLES getROLES() {
		// ROLES is a wrapper object. Null means no ROLES element, while a ROLES object with
		// nothing inside still writes the element.
		return roles;
	}

	/**
	 * Gets the value of the shortname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSHORTNAME() {
		// SHORT-NAME is required by the schema, but this getter returns null if the input lacked
		// it.
		return shortname;
	}

	/**
	 * Gets the value of the zip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getZIP() {
		return zip;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setADDRESS(String value) {
		// The value is stored as given. Leading and trailing whitespace is kept, since no adapter
		// applies to these element strings.
		this.address = value;
	}

	/**
	 * Sets the value of the city property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCITY(String value) {
		this.city = value;
	}

	/**
	 * Sets the value of the department property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDEPARTMENT(String value) {
		this.department = value;
	}

	/**
	 * Sets the value of the desc property.
	 * 
	 * @param value
	 *            allowed object is {@link DESCRIPTION }
	 * 
	 */
	public void setDESC(DESCRIPTION value) {
		this.desc = value;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEMAIL(String value) {
		// No format check is made, and any string is written as is.
		this.email = value;
	}

	/**
	 * Sets the value of the fax property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFAX(String value) {
		this.fax = value;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setID(String value) {
		// The value must not repeat any other XmlID in the document. A null leaves out the
		// required ID attribute.
		this.id = value;
	}

	/**
	 * Sets the value of the longname property.
	 * 
	 * @param value
	 *            allowed object is {@link LONGNAME }
	 * 
	 */
	public void setLONGNAME(LONGNAME value) {
		this.longname = value;
	}

	/**
	 * Sets the value of the oid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOID(String value) {
		this.oid = value;
	}

	/**
	 * Sets the value of the phone property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPHONE(String value) {
		this.phone = value;
	}

	/**
	 * Sets the value of the roles property.
	 * 
	 * @param value
	 *            allowed object is {@link ROLES }
	 * 
	 */
	public void setROLES(ROLES value) {
		// Null removes the ROLES element entirely on output.
		this.roles = value;
	}

	/**
	 * Sets the value of the shortname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSHORTNAME(String value) {
		// Null is accepted and leaves the required SHORT-NAME element out of the output.
		this.shortname = value;
	}

	/**
	 * Sets the value of the zip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setZIP(String value) {
		this.zip = value;
	}

}
