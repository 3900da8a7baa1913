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
 * The LIBRARY is used to store binary programs or other binary data that are
 * required for service or programming by this ECUor for other ECUs.
 * 
 * <p>
 * Java class for LIBRARY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LIBRARY">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}CODE-FILE"/>
 *         &lt;element ref="{}ENCRYPTION" minOccurs="0"/>
 *         &lt;element ref="{}SYNTAX"/>
 *         &lt;element ref="{}REVISION"/>
 *         &lt;element ref="{}ENTRYPOINT" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{}ID use="required""/>
 *       &lt;attribute ref="{}OID"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LIBRARY", propOrder = { "shortname", "longname", "desc",
		"codefile", "encryption", "syntax", "revision", "entrypoint" })
public class LIBRARY {

	// Field access makes JAXB read and write these fields directly. It never calls the accessors
	// below, so any logic added to a getter or setter is skipped on unmarshal and marshal. Each
	// element field name must match its entry in propOrder, or creating the JAXB context fails.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	// LONG-NAME and DESC are optional and stay null when the document omits them. A null field is
	// not written on marshal.
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// CODE-FILE, SYNTAX and REVISION are required by the schema. The setters still accept null and
	// nothing here checks for presence, so a document missing one of them unmarshals with that
	// field left null.
	@XmlElement(name = "CODE-FILE", required = true)
	protected String codefile;
	// ENCRYPTION and ENTRYPOINT are optional plain strings. Null means the element is absent, and
	// it is then omitted when marshalling.
	@XmlElement(name = "ENCRYPTION")
	protected String encryption;
	@XmlElement(name = "SYNTAX", required = true)
	protected String syntax;
	@XmlElement(name = "REVISION", required = true)
	protected String revision;
	@XmlElement(name = "ENTRYPOINT")
	protected String entrypoint;
	// The ID is whitespace-collapsed on unmarshal and registered as an XML ID. It must be unique
	// within the document for IDREF references to resolve to this library.
	@XmlAttribute(name = "ID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	// OID is an optional plain string with no ID semantics.
	@XmlAttribute(name = "OID")
	protected String oid;

	/**
	 * Gets the value of the codefile property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCODEFILE() {
		return codefile;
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
	 * Gets the value of the encryption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getENCRYPTION() {
		return encryption;
	}

	/**
	 * Gets the value of the entrypoint property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getENTRYPOINT() {
		return entrypoint;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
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
		return oid;
	}

	/**
	 * Gets the value of the revision property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getREVISION() {
		return revision;
	}

	/**
	 * Gets the value of the shortname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSHORTNAME() {
		return shortname;
	}

	/**
	 * Gets the value of the syntax property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSYNTAX() {
		return syntax;
	}

	/**
	 * Sets the value of the codefile property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCODEFILE(String value) {
		this.codefile = value;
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
	 * Sets the value of the encryption property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setENCRYPTION(String value) {
		this.encryption = value;
	}

	/**
	 * Sets the value of the entrypoint property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setENTRYPOINT(String value) {
		this.entrypoint = value;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setID(String value) {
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
	 * Sets the value of the revision property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setREVISION(String value) {
		this.revision = value;
	}

	/**
	 * Sets the value of the shortname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSHORTNAME(String value) {
		this.shortname = value;
	}

	/**
	 * Sets the value of the syntax property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSYNTAX(String value) {
		this.syntax = value;
	}

}
