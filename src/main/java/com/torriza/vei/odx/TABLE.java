package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for TABLE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}KEY-LABEL" minOccurs="0"/>
 *         &lt;element ref="{}STRUCT-LABEL" minOccurs="0"/>
 *         &lt;element ref="{}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{}KEY-DOP-REF" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}TABLE-ROW"/>
 *           &lt;element ref="{}TABLE-ROW-REF"/>
 *         &lt;/choice>
 *         &lt;element ref="{}TABLE-DIAG-COMM-CONNECTORS" minOccurs="0"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE", propOrder = { "shortname",
		"longname", "desc", "keylabel",
		"structlabel", "admindata", "keydopref", "rowwrapper",
		"tablediagcommconnectors", "sdgs" })
public class TABLE {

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
	 * DESC
	 * 
	 */
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	
	/**
	 * KEY-LABEL.
	 * 
	 */
	@XmlElement(name = "KEY-LABEL")
	protected String keylabel;
	
	/**
	 * STRUCT-LABEL.
	 * 
	 */
	@XmlElement(name = "STRUCT-LABEL")
	protected String structlabel;
	
	/**
	 * ADMIN-DATA.
	 * 
	 */
	@XmlElement(name = "ADMIN-DATA")
	protected ADMINDATA admindata;
	
	/**
	 * KEY-DOP-REF.
	 * 
	 */
	@XmlElement(name = "KEY-DOP-REF")
	protected ODXLINK keydopref;
	
	/**
	 * TABLE-ROW or TABLE-ROW-REF.
	 * 
	 */
	@XmlElements({
			// TABLE-ROW and TABLE-ROW-REF entries share this one list and keep their document
			// order. On reading, the element name decides whether an item becomes a TABLEROW or an
			// ODXLINK. On writing, the item's class picks the element name back, so only those two
			// types belong in the list.
			@XmlElement(name = "TABLE-ROW", type = TABLEROW.class),
			@XmlElement(name = "TABLE-ROW-REF", type = ODXLINK.class) })
	protected List<Object> rowwrapper;
	
	/**
	 * TABLE-DIAG-COMM-CONNECTORS.
	 * 
	 */
	@XmlElement(name = "TABLE-DIAG-COMM-CONNECTORS")
	protected TABLEDIAGCOMMCONNECTORS tablediagcommconnectors;
	
	/**
	 * SDGS.
	 * 
	 */
	@XmlElement(name = "SDGS")
	protected SDGS sdgs;
	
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
	 * SEMANTIC.
	 * 
	 */
	@XmlAttribute(name = "SEMANTIC")
	protected String semantic;

	/**
	 * Gets the value of the admindata property.
	 * 
	 * @return possible object is {@link ADMINDATA }
	 * 
	 */
	public ADMINDATA getADMINDATA() {
		// This getter and the other single-element getters below return null when the optional
		// element was absent in the input or was never set.
		return admindata;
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
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
		// ID is the XmlID key that references elsewhere in the document resolve against, so it
		// must be unique among all IDs in the document, not just among tables. The adapter
		// collapses runs of whitespace when reading.
		return id;
	}

	/**
	 * Gets the value of the keydopref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getKEYDOPREF() {
		return keydopref;
	}

	/**
	 * Gets the value of the keylabel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKEYLABEL() {
		return keylabel;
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
		// OID and SEMANTIC are plain optional attributes with no schema default, so null simply
		// means the attribute is absent.
		return oid;
	}

	/**
	 * Gets the value of the rowwrapper property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the rowwrapper property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getROWWRAPPER().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TABLEROW } {@link ODXLINK }
	 * 
	 * 
	 */
	public List<Object> getROWWRAPPER() {
		// The list is created on first access, so callers never see null. A table read from XML
		// with no rows looks the same here as a freshly built one. The schema wants at least one
		// row or row reference, and this list does not enforce that.
		if (rowwrapper == null) {
			rowwrapper = new ArrayList<Object>();
		}
		return this.rowwrapper;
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
	 * Gets the value of the structlabel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSTRUCTLABEL() {
		return structlabel;
	}

	/**
	 * Gets the value of the tablediagcommconnectors property.
	 * 
	 * @return possible object is {@link TABLEDIAGCOMMCONNECTORS }
	 * 
	 */
	public TABLEDIAGCOMMCONNECTORS getTABLEDIAGCOMMCONNECTORS() {
		// The connector list lives inside this wrapper object. Null here means no
		// TABLE-DIAG-COMM-CONNECTORS element at all, while a wrapper with an empty list still
		// writes the element.
		return tablediagcommconnectors;
	}

	/**
	 * Sets the value of the admindata property.
	 * 
	 * @param value
	 *            allowed object is {@link ADMINDATA }
	 * 
	 */
	public void setADMINDATA(ADMINDATA value) {
		// Setters store the reference as given. Passing null drops the element from the next
		// marshal.
		this.admindata = value;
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
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setID(String value) {
		// Nothing checks the value. It must not repeat any other XmlID in the document, and a null
		// leaves out the ID attribute that the schema requires.
		this.id = value;
	}

	/**
	 * Sets the value of the keydopref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setKEYDOPREF(ODXLINK value) {
		this.keydopref = value;
	}

	/**
	 * Sets the value of the keylabel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKEYLABEL(String value) {
		this.keylabel = value;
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
		// SHORT-NAME is required by the schema, but null is accepted here and then no element is
		// written.
		this.shortname = value;
	}

	/**
	 * Sets the value of the structlabel property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSTRUCTLABEL(String value) {
		this.structlabel = value;
	}

	/**
	 * Sets the value of the tablediagcommconnectors property.
	 * 
	 * @param value
	 *            allowed object is {@link TABLEDIAGCOMMCONNECTORS }
	 * 
	 */
	public void setTABLEDIAGCOMMCONNECTORS(TABLEDIAGCOMMCONNECTORS value) {
		this.tablediagcommconnectors = value;
	}

}
