package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for DIAG-COMM complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-COMM">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
 *         &lt;element ref="{}FUNCT-CLASS-REFS" minOccurs="0"/>
 *         &lt;element ref="{}AUDIENCE" minOccurs="0"/>
 *         &lt;element ref="{}PROTOCOL-SNREFS" minOccurs="0"/>
 *         &lt;element ref="{}RELATED-DIAG-COMM-REFS" minOccurs="0"/>
 *         &lt;element ref="{}PRE-CONDITION-STATE-REFS" minOccurs="0"/>
 *         &lt;element ref="{}STATE-TRANSITION-REFS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DIAGNOSTIC-CLASS" type="{}DIAG-CLASS-TYPE" />
 *       &lt;attribute name="IS-MANDATORY" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="IS-EXECUTABLE" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="IS-FINAL" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-COMM", propOrder = { "shortname", "longname", "desc",
		"admindata", "sdgs", "functclassrefs", "audience",
		"protocolsnrefs", "relateddiagcommrefs", "preconditionstaterefs",
		"statetransitionrefs" })
@XmlSeeAlso({ DIAGSERVICE.class, SINGLEECUJOB.class })
public abstract class DIAGCOMM {

	// This class is the abstract base for DIAGSERVICE and SINGLEECUJOB, as listed in XmlSeeAlso.
	// SHORT-NAME is its only required element. The written order follows propOrder, not the order
	// of the fields.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	@XmlElement(name = "ADMIN-DATA")
	protected ADMINDATA admindata;
	@XmlElement(name = "SDGS")
	protected SDGS sdgs;
	@XmlElement(name = "FUNCT-CLASS-REFS")
	protected FUNCTCLASSREFS functclassrefs;
	@XmlElement(name = "AUDIENCE")
	protected AUDIENCE audience;
	@XmlElement(name = "PROTOCOL-SNREFS")
	protected PROTOCOLSNREFS protocolsnrefs;
	@XmlElement(name = "RELATED-DIAG-COMM-REFS")
	protected RELATEDDIAGCOMMREFS relateddiagcommrefs;
	@XmlElement(name = "PRE-CONDITION-STATE-REFS")
	protected PRECONDITIONSTATEREFS preconditionstaterefs;
	@XmlElement(name = "STATE-TRANSITION-REFS")
	protected STATETRANSITIONREFS statetransitionrefs;
	// The value is whitespace-collapsed when read: leading and trailing whitespace is dropped and
	// inner runs shrink to one space, so " X  Y " becomes "X Y". As an XmlID, it must be unique
	// within the document for references to it to resolve.
	@XmlAttribute(name = "ID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	// Read and written as a plain string, with no further handling.
	@XmlAttribute(name = "OID")
	protected String oid;
	@XmlAttribute(name = "SEMANTIC")
	protected String semantic;
	// Optional and null when absent. Unlike the boolean flags below, it has no default.
	@XmlAttribute(name = "DIAGNOSTIC-CLASS")
	protected DIAGCLASSTYPE diagnosticclass;
	// The three flags are boxed so that an absent attribute stays null and is not written back.
	// The is-getters supply the schema defaults.
	@XmlAttribute(name = "IS-MANDATORY")
	protected Boolean ismandatory;
	@XmlAttribute(name = "IS-EXECUTABLE")
	protected Boolean isexecutable;
	@XmlAttribute(name = "IS-FINAL")
	protected Boolean isfinal;

	/**
	 * Gets the value of the admindata property.
	 * 
	 * @return possible object is {@link ADMINDATA }
	 * 
	 */
	public ADMINDATA getADMINDATA() {
		// Optional elements come back as null when absent, never as empty placeholders.
		return admindata;
	}

	/**
	 * Gets the value of the audience property.
	 * 
	 * @return possible object is {@link AUDIENCE }
	 * 
	 */
	public AUDIENCE getAUDIENCE() {
		return audience;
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
	 * Gets the value of the diagnosticclass property.
	 * 
	 * @return possible object is {@link DIAGCLASSTYPE }
	 * 
	 */
	public DIAGCLASSTYPE getDIAGNOSTICCLASS() {
		return diagnosticclass;
	}

	/**
	 * Gets the value of the functclassrefs property.
	 * 
	 * @return possible object is {@link FUNCTCLASSREFS }
	 * 
	 */
	public FUNCTCLASSREFS getFUNCTCLASSREFS() {
		return functclassrefs;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
		// When read from a document, this returns the collapsed form.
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
	 * Gets the value of the preconditionstaterefs property.
	 * 
	 * @return possible object is {@link PRECONDITIONSTATEREFS }
	 * 
	 */
	public PRECONDITIONSTATEREFS getPRECONDITIONSTATEREFS() {
		return preconditionstaterefs;
	}

	/**
	 * Gets the value of the protocolsnrefs property.
	 * 
	 * @return possible object is {@link PROTOCOLSNREFS }
	 * 
	 */
	public PROTOCOLSNREFS getPROTOCOLSNREFS() {
		return protocolsnrefs;
	}

	/**
	 * Gets the value of the relateddiagcommrefs property.
	 * 
	 * @return possible object is {@link RELATEDDIAGCOMMREFS }
	 * 
	 */
	public RELATEDDIAGCOMMREFS getRELATEDDIAGCOMMREFS() {
		return relateddiagcommrefs;
	}

	/**
	 * Gets the value of the sdgs property.
	 * 
	 * @return possible object is {@link SDGS }
	 * 
	 */
	public SDGS getSDGS() {
		return sdgs;
	}

	/**
	 * Gets the value of the semantic property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSEMANTIC() {
		return semantic;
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
	 * Gets the value of the statetransitionrefs property.
	 * 
	 * @return possible object is {@link STATETRANSITIONREFS }
	 * 
	 */
	public STATETRANSITIONREFS getSTATETRANSITIONREFS() {
		return statetransitionrefs;
	}

	/**
	 * Gets the value of the isexecutable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isISEXECUTABLE() {
		// An absent IS-EXECUTABLE means true, unlike IS-MANDATORY and IS-FINAL, which default to
		// false.
		if (isexecutable == null) {
			return true;
		} else {
			return isexecutable;
		}
	}

	/**
	 * Gets the value of the isfinal property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isISFINAL() {
		// An absent IS-FINAL defaults to false.
		if (isfinal == null) {
			return false;
		} else {
			return isfinal;
		}
	}

	/**
	 * Gets the value of the ismandatory property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isISMANDATORY() {
		// An absent IS-MANDATORY defaults to false.
		if (ismandatory == null) {
			return false;
		} else {
			return ismandatory;
		}
	}

	/**
	 * Sets the value of the admindata property.
	 * 
	 * @param value
	 *            allowed object is {@link ADMINDATA }
	 * 
	 */
	public void setADMINDATA(ADMINDATA value) {
		this.admindata = value;
	}

	/**
	 * Sets the value of the audience property.
	 * 
	 * @param value
	 *            allowed object is {@link AUDIENCE }
	 * 
	 */
	public void setAUDIENCE(AUDIENCE value) {
		this.audience = value;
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
	 * Sets the value of the diagnosticclass property.
	 * 
	 * @param value
	 *            allowed object is {@link DIAGCLASSTYPE }
	 * 
	 */
	public void setDIAGNOSTICCLASS(DIAGCLASSTYPE value) {
		this.diagnosticclass = value;
	}

	/**
	 * Sets the value of the functclassrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link FUNCTCLASSREFS }
	 * 
	 */
	public void setFUNCTCLASSREFS(FUNCTCLASSREFS value) {
		this.functclassrefs = value;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setID(String value) {
		// The value is stored as given. The collapse adapter runs only during marshalling and
		// unmarshalling, and an id shared with another object makes references ambiguous.
		this.id = value;
	}

	/**
	 * Sets the value of the isexecutable property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setISEXECUTABLE(Boolean value) {
		// Null restores the default, true, and drops the attribute on output.
		this.isexecutable = value;
	}

	/**
	 * Sets the value of the isfinal property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setISFINAL(Boolean value) {
		// Null restores the default, false, and drops the attribute on output.
		this.isfinal = value;
	}

	/**
	 * Sets the value of the ismandatory property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setISMANDATORY(Boolean value) {
		// Null restores the default, false, and drops the attribute on output.
		this.ismandatory = value;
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
	 * Sets the value of the preconditionstaterefs property.
	 * 
	 * @param value
	 *            allowed object is {@link PRECONDITIONSTATEREFS }
	 * 
	 */
	public void setPRECONDITIONSTATEREFS(PRECONDITIONSTATEREFS value) {
		this.preconditionstaterefs = value;
	}

	/**
	 * Sets the value of the protocolsnrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link PROTOCOLSNREFS }
	 * 
	 */
	public void setPROTOCOLSNREFS(PROTOCOLSNREFS value) {
		this.protocolsnrefs = value;
	}

	/**
	 * Sets the value of the relateddiagcommrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link RELATEDDIAGCOMMREFS }
	 * 
	 */
	public void setRELATEDDIAGCOMMREFS(RELATEDDIAGCOMMREFS value) {
		this.relateddiagcommrefs = value;
	}

	/**
	 * Sets the value of the sdgs property.
	 * 
	 * @param value
	 *            allowed object is {@link SDGS }
	 * 
	 */
	public void setSDGS(SDGS value) {
		this.sdgs = value;
	}

	/**
	 * Sets the value of the semantic property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSEMANTIC(String value) {
		this.semantic = value;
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
	 * Sets the value of the statetransitionrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link STATETRANSITIONREFS }
	 * 
	 */
	public void setSTATETRANSITIONREFS(STATETRANSITIONREFS value) {
		this.statetransitionrefs = value;
	}

}
