package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference to a link comparam of a specific comparam subset restricted to
 * values or in short LinkComps. LinkComps commonly are used in a Logical Link.
 * A LinkComp can override the value of a comparam that was originally defined
 * in the <LINK-COMPARAM-REFS> referred StandardLinkComps.
 * 
 * <p>
 * Java class for LINK-COMPARAM-REF complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LINK-COMPARAM-REF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice minOccurs="0">
 *           &lt;element ref="{}SIMPLE-VALUE"/>
 *           &lt;element ref="{}COMPLEX-VALUE"/>
 *         &lt;/choice>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID-REF" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *       &lt;attribute name="DOCREF" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DOCTYPE" type="{}DOCTYPE" />
 *       &lt;attribute name="REVISION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LINK-COMPARAM-REF", propOrder = { "simplevalue",
		"complexvalue", "desc" })
public class LINKCOMPARAMREF {

	// SIMPLE-VALUE and COMPLEX-VALUE form a schema choice where at most one may appear. Both
	// fields exist, though, and neither setter clears the other. Set only one, or both are written
	// out in propOrder order.
	@XmlElement(name = "SIMPLE-VALUE")
	protected SIMPLEVALUE simplevalue;
	@XmlElement(name = "COMPLEX-VALUE")
	protected COMPLEXVALUE complexvalue;
	// DESC is optional and is written after the value element, following the schema sequence.
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// ID-REF is a plain string, not bound with XmlIDREF, so JAXB does not resolve it to an object
	// and callers look up the target themselves. The schema requires it, but the field is null if
	// the attribute is missing.
	@XmlAttribute(name = "ID-REF", required = true)
	protected String idref;
	// DOCREF, DOCTYPE and REVISION are optional attributes. Each is null when absent and is then
	// not written on marshal.
	@XmlAttribute(name = "DOCREF")
	protected String docref;
	@XmlAttribute(name = "DOCTYPE")
	protected DOCTYPE doctype;
	@XmlAttribute(name = "REVISION")
	protected String revision;

	/**
	 * Gets the value of the complexvalue property.
	 * 
	 * @return possible object is {@link COMPLEXVALUE }
	 * 
	 */
	public COMPLEXVALUE getCOMPLEXVALUE() {
		return complexvalue;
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
	 * Gets the value of the docref property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDOCREF() {
		return docref;
	}

	/**
	 * Gets the value of the doctype property.
	 * 
	 * @return possible object is {@link DOCTYPE }
	 * 
	 */
	public DOCTYPE getDOCTYPE() {
		return doctype;
	}

	/**
	 * Gets the value of the idref property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIDREF() {
		return idref;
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
	 * Gets the value of the simplevalue property.
	 * 
	 * @return possible object is {@link SIMPLEVALUE }
	 * 
	 */
	public SIMPLEVALUE getSIMPLEVALUE() {
		return simplevalue;
	}

	/**
	 * Sets the value of the complexvalue property.
	 * 
	 * @param value
	 *            allowed object is {@link COMPLEXVALUE }
	 * 
	 */
	public void setCOMPLEXVALUE(COMPLEXVALUE value) {
		// Leaves simplevalue untouched, so the caller must clear it to keep the schema choice.
		this.complexvalue = value;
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
	 * Sets the value of the docref property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDOCREF(String value) {
		this.docref = value;
	}

	/**
	 * Sets the value of the doctype property.
	 * 
	 * @param value
	 *            allowed object is {@link DOCTYPE }
	 * 
	 */
	public void setDOCTYPE(DOCTYPE value) {
		this.doctype = value;
	}

	/**
	 * Sets the value of the idref property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIDREF(String value) {
		this.idref = value;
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
	 * Sets the value of the simplevalue property.
	 * 
	 * @param value
	 *            allowed object is {@link SIMPLEVALUE }
	 * 
	 */
	public void setSIMPLEVALUE(SIMPLEVALUE value) {
		// Leaves complexvalue untouched, so the caller must clear it to keep the schema choice.
		this.simplevalue = value;
	}

}
