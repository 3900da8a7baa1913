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
 * Java class for TABLE-ROW complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-ROW">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}KEY"/>
 *         &lt;element ref="{}DATA-OBJECT-PROP-REF" minOccurs="0"/>
 *         &lt;element ref="{}DATA-OBJECT-PROP-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}STRUCTURE-REF" minOccurs="0"/>
 *         &lt;element ref="{}STRUCTURE-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
 *         &lt;element ref="{}AUDIENCE" minOccurs="0"/>
 *         &lt;element ref="{}FUNCT-CLASS-REFS" minOccurs="0"/>
 *         &lt;element ref="{}STATE-TRANSITION-REFS" minOccurs="0"/>
 *         &lt;element ref="{}PRE-CONDITION-STATE-REFS" minOccurs="0"/>
 *         &lt;element ref="{}ADMIN-DATA" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="IS-EXECUTABLE" type="{http://www.w3.org/2001/XMLSchema}boolean" default="1" />
 *       &lt;attribute name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="IS-MANDATORY" type="{http://www.w3.org/2001/XMLSchema}boolean" default="0" />
 *       &lt;attribute name="IS-FINAL" type="{http://www.w3.org/2001/XMLSchema}boolean" default="0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-ROW", propOrder = { "shortname", "longname",
		"desc", "key", "dataobjectpropref",
		"dataobjectpropsnref", "structureref", "structuresnref",
		"sdgs", "audience", "functclassrefs", "statetransitionrefs",
		"preconditionstaterefs", "admindata" })
public class TABLEROW {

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
	 * KEY.
	 * 
	 */
	@XmlElement(name = "KEY", required = true)
	protected String key;

	/**
	 * DATA-OBJECT-PROP-REF.
	 * 
	 */
	@XmlElement(name = "DATA-OBJECT-PROP-REF")
	protected ODXLINK dataobjectpropref;

	/**
	 * DATA-OBJECT-PROP-SNREF.
	 * 
	 */
	@XmlElement(name = "DATA-OBJECT-PROP-SNREF")
	protected SNREF dataobjectpropsnref;

	/**
	 * STRUCTURE-REF.
	 * 
	 */
	@XmlElement(name = "STRUCTURE-REF")
	protected ODXLINK structureref;

	/**
	 * STRUCTURE-SNREF.
	 * 
	 */
	@XmlElement(name = "STRUCTURE-SNREF")
	protected SNREF structuresnref;

	/**
	 * SDGS.
	 * 
	 */
	@XmlElement(name = "SDGS")
	protected SDGS sdgs;

	/**
	 * AUDIENCE.
	 * 
	 */
	@XmlElement(name = "AUDIENCE")
	protected AUDIENCE audience;

	/**
	 * FUNCT-CLASS-REFS.
	 * 
	 */
	@XmlElement(name = "FUNCT-CLASS-REFS")
	protected FUNCTCLASSREFS functclassrefs;

	/**
	 * STATE-TRANSITION-REFS.
	 * 
	 */
	@XmlElement(name = "STATE-TRANSITION-REFS")
	protected STATETRANSITIONREFS statetransitionrefs;

	/**
	 * PRE-CONDITION-STATE-REFS.
	 * 
	 */
	@XmlElement(name = "PRE-CONDITION-STATE-REFS")
	protected PRECONDITIONSTATEREFS preconditionstaterefs;

	/**
	 * ADMIN-DATA.
	 * 
	 */
	@XmlElement(name = "ADMIN-DATA")
	protected ADMINDATA admindata;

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
	 * IS-EXECUTABLE.
	 * 
	 */
	@XmlAttribute(name = "IS-EXECUTABLE")
	protected Boolean isexecutable;

	/**
	 * SEMANTIC.
	 * 
	 */
	@XmlAttribute(name = "SEMANTIC")
	protected String semantic;

	/**
	 * IS-MANDATORY.
	 * 
	 */
	@XmlAttribute(name = "IS-MANDATORY")
	protected Boolean ismandatory;

	/**
	 * IS-FINAL.
	 * 
	 */
	@XmlAttribute(name = "IS-FINAL")
	protected Boolean isfinal;

	/**
	 * Gets the value of the admindata property.
	 * 
	 * @return possible object is {@link ADMINDATA }
	 * 
	 */
	public ADMINDATA getADMINDATA() {
		// Getters for the optional elements return null when the element was absent or never set.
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
	 * Gets the value of the dataobjectpropref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getDATAOBJECTPROPREF() {
		// The DATA-OBJECT-PROP and STRUCTURE REF/SNREF pairs are independent fields. Nothing here
		// enforces that only one member of a pair is set.
		return dataobjectpropref;
	}

	/**
	 * Gets the value of the dataobjectpropsnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getDATAOBJECTPROPSNREF() {
		return dataobjectpropsnref;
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
		// ID is required and is the XmlID key for references to this row, so it must be unique
		// among all IDs in the document. Whitespace is collapsed when reading.
		return id;
	}

	/**
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKEY() {
		// KEY is required by the schema. It is null only if the input lacked it or setKEY was
		// never called.
		return key;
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
	 * Gets the value of the structureref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getSTRUCTUREREF() {
		return structureref;
	}

	/**
	 * Gets the value of the structuresnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getSTRUCTURESNREF() {
		return structuresnref;
	}

	/**
	 * Gets the value of the isexecutable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isISEXECUTABLE() {
		// IS-EXECUTABLE reads as true when the attribute is absent, matching the schema default of
		// 1. The field itself stays null, so a row read without the attribute is written back
		// without it.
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
		// IS-FINAL reads as false when the attribute is absent, matching the schema default of 0.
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
		// IS-MANDATORY reads as false when the attribute is absent, matching the schema default of
		// 0.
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
	 * Sets the value of the dataobjectpropref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setDATAOBJECTPROPREF(ODXLINK value) {
		this.dataobjectpropref = value;
	}

	/**
	 * Sets the value of the dataobjectpropsnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setDATAOBJECTPROPSNREF(SNREF value) {
		this.dataobjectpropsnref = value;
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
		// The value must not repeat any other XmlID in the document. A null leaves out the
		// required ID attribute.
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
		// Passing null restores the default: isISEXECUTABLE then reports true and the attribute is
		// omitted on output. Passing Boolean.TRUE writes the attribute explicitly, even though it
		// equals the default.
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
		// Null means absent and reads as false. Boolean.FALSE is written out explicitly.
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
		// Null means absent and reads as false. Boolean.FALSE is written out explicitly.
		this.ismandatory = value;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKEY(String value) {
		// KEY is required, but null is accepted here and then no KEY element is written.
		this.key = value;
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

	/**
	 * Sets the value of the structureref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setSTRUCTUREREF(ODXLINK value) {
		this.structureref = value;
	}

	/**
	 * Sets the value of the structuresnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setSTRUCTURESNREF(SNREF value) {
		this.structuresnref = value;
	}

}
