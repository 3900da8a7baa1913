package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DIAG-CODED-TYPE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-CODED-TYPE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="BASE-TYPE-ENCODING" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="BASE-DATA-TYPE" use="required" type="{}DATA-TYPE" />
 *       &lt;attribute name="IS-HIGHLOW-BYTE-ORDER" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-CODED-TYPE")
@XmlSeeAlso({ PARAMLENGTHINFOTYPE.class, LEADINGLENGTHINFOTYPE.class,
		MINMAXLENGTHTYPE.class, STANDARDLENGTHTYPE.class })
public abstract class DIAGCODEDTYPE {

	// This class is abstract, so an instance is always one of the subclasses listed in XmlSeeAlso.
	// That listing also registers those subclasses with the JAXB context.
	@XmlAttribute(name = "BASE-TYPE-ENCODING")
	protected String basetypeencoding;
	// Required by the schema. It holds one of the DATATYPE constants.
	@XmlAttribute(name = "BASE-DATA-TYPE", required = true)
	protected DATATYPE basedatatype;
	// Boxed so that "absent" stays distinct from an explicit value. The getter maps absent to the
	// schema default, true.
	@XmlAttribute(name = "IS-HIGHLOW-BYTE-ORDER")
	protected Boolean ishighlowbyteorder;

	/**
	 * Gets the value of the basedatatype property.
	 * 
	 * @return possible object is {@link DATATYPE }
	 * 
	 */
	public DATATYPE getBASEDATATYPE() {
		return basedatatype;
	}

	/**
	 * Gets the value of the basetypeencoding property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBASETYPEENCODING() {
		return basetypeencoding;
	}

	/**
	 * Gets the value of the ishighlowbyteorder property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isISHIGHLOWBYTEORDER() {
		// An absent attribute yields the schema default, true.
		if (ishighlowbyteorder == null) {
			return true;
		} else {
			return ishighlowbyteorder;
		}
	}

	/**
	 * Sets the value of the basedatatype property.
	 * 
	 * @param value
	 *            allowed object is {@link DATATYPE }
	 * 
	 */
	public void setBASEDATATYPE(DATATYPE value) {
		this.basedatatype = value;
	}

	/**
	 * Sets the value of the basetypeencoding property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBASETYPEENCODING(String value) {
		this.basetypeencoding = value;
	}

	/**
	 * Sets the value of the ishighlowbyteorder property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setISHIGHLOWBYTEORDER(Boolean value) {
		// Passing null restores the default. The getter then returns true, and the attribute is
		// left out on output.
		this.ishighlowbyteorder = value;
	}

}
