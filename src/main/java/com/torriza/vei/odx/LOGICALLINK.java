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
 * A LOGICAL-LINK object represents the combination of a specific ECU variant
 * with a communication interface. The necessary communication protocol and the
 * ECU proxy list (only for ECU Variants) are the same for all ECUs and
 * communication interfaces. The LOGICAL LINK contains all information required
 * for the definition of this combination.
 * 
 * <p>
 * Java class for LOGICAL-LINK complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LOGICAL-LINK">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}GATEWAY-LOGICAL-LINK-REFS" minOccurs="0"/>
 *         &lt;element ref="{}PHYSICAL-VEHICLE-LINK-REF"/>
 *         &lt;element ref="{}PROTOCOL-REF" minOccurs="0"/>
 *         &lt;element ref="{}FUNCTIONAL-GROUP-REF" minOccurs="0"/>
 *         &lt;element ref="{}BASE-VARIANT-REF" minOccurs="0"/>
 *         &lt;element ref="{}ECU-PROXY-REFS" minOccurs="0"/>
 *         &lt;element ref="{}LINK-COMPARAM-REFS" minOccurs="0"/>
 *         &lt;element ref="{}PROT-STACK-SNREF" minOccurs="0"/>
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
@XmlType(name = "LOGICAL-LINK", propOrder = { "shortname", "longname", "desc",
		"gatewaylogicallinkrefs", "physicalvehiclelinkref", "protocolref",
		"functionalgroupref", "basevariantref", "ecuproxyrefs",
		"linkcomparamrefs", "protstacksnref" })
@XmlSeeAlso({ MEMBERLOGICALLINK.class, GATEWAYLOGICALLINK.class })
public abstract class LOGICALLINK {

	// The class is abstract. XmlSeeAlso makes JAXB aware of MEMBERLOGICALLINK and
	// GATEWAYLOGICALLINK, so a bound LOGICAL-LINK is always one of those subclasses. Field access
	// binds the fields below directly, bypassing the accessors, and every element field must
	// appear in propOrder under its exact name.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// GATEWAY-LOGICAL-LINK-REFS is an optional container. It is null when absent, which differs
	// from a present element with no entries.
	@XmlElement(name = "GATEWAY-LOGICAL-LINK-REFS")
	protected GATEWAYLOGICALLINKREFS gatewaylogicallinkrefs;
	// PHYSICAL-VEHICLE-LINK-REF is the only required element besides SHORT-NAME. It can still be
	// null after unmarshal, since nothing here enforces required elements.
	@XmlElement(name = "PHYSICAL-VEHICLE-LINK-REF", required = true)
	protected ODXLINK physicalvehiclelinkref;
	// The optional references below are null when absent and omitted on marshal. Their order in
	// propOrder follows the schema sequence, so a new field must be inserted into propOrder at its
	// schema position.
	@XmlElement(name = "PROTOCOL-REF")
	protected ODXLINK protocolref;
	@XmlElement(name = "FUNCTIONAL-GROUP-REF")
	protected ODXLINK functionalgroupref;
	@XmlElement(name = "BASE-VARIANT-REF")
	protected ODXLINK basevariantref;
	@XmlElement(name = "ECU-PROXY-REFS")
	protected ECUPROXYREFS ecuproxyrefs;
	// Null means no LINK-COMPARAM-REFS element was present. Callers must check for null before
	// reading its list.
	@XmlElement(name = "LINK-COMPARAM-REFS")
	protected LINKCOMPARAMREFS linkcomparamrefs;
	// Unlike the references above, this is held as an SNREF rather than an ODXLINK.
	@XmlElement(name = "PROT-STACK-SNREF")
	protected SNREF protstacksnref;
	// The ID is whitespace-collapsed on unmarshal and registered as an XML ID. It must be unique
	// across the document so IDREF-typed references resolve to this link.
	@XmlAttribute(name = "ID", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	// OID is optional and carries no ID semantics.
	@XmlAttribute(name = "OID")
	protected String oid;

	/**
	 * Gets the value of the basevariantref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getBASEVARIANTREF() {
		return basevariantref;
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
	 * Gets the value of the ecuproxyrefs property.
	 * 
	 * @return possible object is {@link ECUPROXYREFS }
	 * 
	 */
	public ECUPROXYREFS getECUPROXYREFS() {
		return ecuproxyrefs;
	}

	/**
	 * Gets the value of the functionalgroupref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getFUNCTIONALGROUPREF() {
		return functionalgroupref;
	}

	/**
	 * Gets the value of the gatewaylogicallinkrefs property.
	 * 
	 * @return possible object is {@link GATEWAYLOGICALLINKREFS }
	 * 
	 */
	public GATEWAYLOGICALLINKREFS getGATEWAYLOGICALLINKREFS() {
		return gatewaylogicallinkrefs;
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
	 * Gets the value of the linkcomparamrefs property.
	 * 
	 * @return possible object is {@link LINKCOMPARAMREFS }
	 * 
	 */
	public LINKCOMPARAMREFS getLINKCOMPARAMREFS() {
		return linkcomparamrefs;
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
	 * Gets the value of the physicalvehiclelinkref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getPHYSICALVEHICLELINKREF() {
		return physicalvehiclelinkref;
	}

	/**
	 * Gets the value of the protocolref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getPROTOCOLREF() {
		return protocolref;
	}

	/**
	 * Gets the value of the protstacksnref property.
	 * 
	 * @return possible object is {@link SNREF }
	 * 
	 */
	public SNREF getPROTSTACKSNREF() {
		return protstacksnref;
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
	 * Sets the value of the basevariantref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setBASEVARIANTREF(ODXLINK value) {
		this.basevariantref = value;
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
	 * Sets the value of the ecuproxyrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link ECUPROXYREFS }
	 * 
	 */
	public void setECUPROXYREFS(ECUPROXYREFS value) {
		this.ecuproxyrefs = value;
	}

	/**
	 * Sets the value of the functionalgroupref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setFUNCTIONALGROUPREF(ODXLINK value) {
		this.functionalgroupref = value;
	}

	/**
	 * Sets the value of the gatewaylogicallinkrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link GATEWAYLOGICALLINKREFS }
	 * 
	 */
	public void setGATEWAYLOGICALLINKREFS(GATEWAYLOGICALLINKREFS value) {
		this.gatewaylogicallinkrefs = value;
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
	 * Sets the value of the linkcomparamrefs property.
	 * 
	 * @param value
	 *            allowed object is {@link LINKCOMPARAMREFS }
	 * 
	 */
	public void setLINKCOMPARAMREFS(LINKCOMPARAMREFS value) {
		this.linkcomparamrefs = value;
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
	 * Sets the value of the physicalvehiclelinkref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setPHYSICALVEHICLELINKREF(ODXLINK value) {
		this.physicalvehiclelinkref = value;
	}

	/**
	 * Sets the value of the protocolref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setPROTOCOLREF(ODXLINK value) {
		this.protocolref = value;
	}

	/**
	 * Sets the value of the protstacksnref property.
	 * 
	 * @param value
	 *            allowed object is {@link SNREF }
	 * 
	 */
	public void setPROTSTACKSNREF(SNREF value) {
		this.protstacksnref = value;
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

}
