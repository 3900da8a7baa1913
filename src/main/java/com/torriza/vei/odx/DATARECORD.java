package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATA-RECORD complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DATA-RECORD">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}RULE" minOccurs="0"/>
 *         &lt;element ref="{}KEY" minOccurs="0"/>
 *         &lt;element ref="{}DATA-ID" minOccurs="0"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
 *         &lt;element ref="{}DATAFILE" minOccurs="0"/>
 *         &lt;element ref="{}DATA" minOccurs="0"/>
 *         &lt;element ref="{}AUDIENCE" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="DATAFORMAT" use="required" type="{}DATAFORMAT-SELECTION" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATA-RECORD", propOrder = { "shortname", "longname", "desc",
		"rule", "key", "dataid", "sdgs", "datafile", "data", "audience" })
public class DATARECORD {

	// SHORT-NAME is the only required element. The propOrder above fixes the written order to the
	// schema sequence SHORT-NAME, LONG-NAME, DESC and on to AUDIENCE. Reordering the fields does
	// not change the output, but editing propOrder does.
	@XmlElement(name = "SHORT-NAME", required = true)
	protected String shortname;
	@XmlElement(name = "LONG-NAME")
	protected LONGNAME longname;
	@XmlElement(name = "DESC")
	protected DESCRIPTION desc;
	// RULE and KEY are kept as plain strings exactly as read. This class does not parse them.
	@XmlElement(name = "RULE")
	protected String rule;
	@XmlElement(name = "KEY")
	protected String key;
	@XmlElement(name = "DATA-ID")
	protected IDENTVALUE dataid;
	@XmlElement(name = "SDGS")
	protected SDGS sdgs;
	// DATAFILE and DATA are separate optional elements. Both may be null, and nothing here
	// requires one or the other.
	@XmlElement(name = "DATAFILE")
	protected DATAFILE datafile;
	@XmlElement(name = "DATA")
	protected DATA data;
	@XmlElement(name = "AUDIENCE")
	protected AUDIENCE audience;
	// Required by the schema and reuses DATAFORMAT-SELECTION. Unlike DATAFORMAT, this type has no
	// USER-SELECTION companion attribute.
	@XmlAttribute(name = "DATAFORMAT", required = true)
	protected DATAFORMATSELECTION dataformat;

	/**
	 * Gets the value of the audience property.
	 * 
	 * @return possible object is {@link AUDIENCE }
	 * 
	 */
	public AUDIENCE getAUDIENCE() {
		// All getters return the field as stored. Optional elements missing from the document come
		// back as null, never as empty placeholders.
		return audience;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link DATA }
	 * 
	 */
	public DATA getDATA() {
		return data;
	}

	/**
	 * Gets the value of the datafile property.
	 * 
	 * @return possible object is {@link DATAFILE }
	 * 
	 */
	public DATAFILE getDATAFILE() {
		return datafile;
	}

	/**
	 * Gets the value of the dataformat property.
	 * 
	 * @return possible object is {@link DATAFORMATSELECTION }
	 * 
	 */
	public DATAFORMATSELECTION getDATAFORMAT() {
		return dataformat;
	}

	/**
	 * Gets the value of the dataid property.
	 * 
	 * @return possible object is {@link IDENTVALUE }
	 * 
	 */
	public IDENTVALUE getDATAID() {
		return dataid;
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
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKEY() {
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
	 * Gets the value of the rule property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRULE() {
		return rule;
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
	 * Gets the value of the shortname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSHORTNAME() {
		return shortname;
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
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link DATA }
	 * 
	 */
	public void setDATA(DATA value) {
		this.data = value;
	}

	/**
	 * Sets the value of the datafile property.
	 * 
	 * @param value
	 *            allowed object is {@link DATAFILE }
	 * 
	 */
	public void setDATAFILE(DATAFILE value) {
		this.datafile = value;
	}

	/**
	 * Sets the value of the dataformat property.
	 * 
	 * @param value
	 *            allowed object is {@link DATAFORMATSELECTION }
	 * 
	 */
	public void setDATAFORMAT(DATAFORMATSELECTION value) {
		// Nothing here blocks null. A null value leaves the attribute out of the output even
		// though the schema marks it required.
		this.dataformat = value;
	}

	/**
	 * Sets the value of the dataid property.
	 * 
	 * @param value
	 *            allowed object is {@link IDENTVALUE }
	 * 
	 */
	public void setDATAID(IDENTVALUE value) {
		this.dataid = value;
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
	 * Sets the value of the key property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setKEY(String value) {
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
	 * Sets the value of the rule property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRULE(String value) {
		this.rule = value;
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
