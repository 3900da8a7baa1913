package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MUX element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MUX"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{}COMPLEX-DOP"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="BYTE-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *           &lt;element name="SWITCH-KEY" type="{}SWITCH-KEY"/&gt;
 *           &lt;element name="DEFAULT-CASE" type="{}DEFAULT-CASE" minOccurs="0"/&gt;
 *           &lt;element name="CASES" type="{}CASES" minOccurs="0"/&gt;
 *         &lt;/sequence&gt;
 *         &lt;attribute name="IS-VISIBLE" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;/extension&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * 
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MUX", propOrder = { "byteposition", "switchkey", "defaultcase", "cases" })
public class MUX extends COMPLEXDOP {

	// BYTE-POSITION is an unsignedInt kept in a primitive long. It is 0 when missing, and the
	// setter does no range check.
	@XmlElement(name = "BYTE-POSITION")
	@XmlSchemaType(name = "unsignedInt")
	protected long byteposition;
	// SWITCH-KEY is required by the schema, but JAXB leaves this field null if the element is
	// absent.
	@XmlElement(name = "SWITCH-KEY", required = true)
	protected SWITCHKEY switchkey;
	// DEFAULT-CASE and CASES are both optional, so either or both may be null.
	@XmlElement(name = "DEFAULT-CASE")
	protected DEFAULTCASE defaultcase;
	@XmlElement(name = "CASES")
	protected CASES cases;
	// Boxed so that an absent IS-VISIBLE attribute can be told apart from an explicit false.
	@XmlAttribute(name = "IS-VISIBLE")
	protected Boolean isvisible;

	/**
	 * Gets the value of the byteposition property.
	 * 
	 */
	public long getBYTEPOSITION() {
		return byteposition;
	}

	/**
	 * Gets the value of the cases property.
	 * 
	 * @return
	 *     possible object is {@link CASES }
	 *     
	 */
	public CASES getCASES() {
		return cases;
	}

	/**
	 * Gets the value of the defaultcase property.
	 * 
	 * @return
	 *     possible object is {@link DEFAULTCASE }
	 *     
	 */
	public DEFAULTCASE getDEFAULTCASE() {
		return defaultcase;
	}

	/**
	 * Gets the value of the switchkey property.
	 * 
	 * @return
	 *     possible object is {@link SWITCHKEY }
	 *     
	 */
	public SWITCHKEY getSWITCHKEY() {
		return switchkey;
	}

	/**
	 * Gets the value of the isvisible property.
	 * 
	 * @return
	 *     possible object is {@link Boolean }
	 *     
	 */
	public boolean isISVISIBLE() {
		// An absent attribute reads as false. setISVISIBLE(null) drops the attribute from output
		// while this still returns false, so a false result does not show whether the attribute is
		// written.
		if (isvisible == null) {
			return false;
		} else {
			return isvisible;
		}
	}

	/**
	 * Sets the value of the byteposition property.
	 * 
	 */
	public void setBYTEPOSITION(long value) {
		this.byteposition = value;
	}

	/**
	 * Sets the value of the cases property.
	 * 
	 * @param value
	 *     allowed object is {@link CASES }
	 *     
	 */
	public void setCASES(CASES value) {
		this.cases = value;
	}

	/**
	 * Sets the value of the defaultcase property.
	 * 
	 * @param value
	 *     allowed object is {@link DEFAULTCASE }
	 *     
	 */
	public void setDEFAULTCASE(DEFAULTCASE value) {
		this.defaultcase = value;
	}

	/**
	 * Sets the value of the isvisible property.
	 * 
	 * @param value
	 *     allowed object is {@link Boolean }
	 *     
	 */
	public void setISVISIBLE(Boolean value) {
		this.isvisible = value;
	}

	/**
	 * Sets the value of the switchkey property.
	 * 
	 * @param value
	 *     allowed object is {@link SWITCHKEY }
	 *     
	 */
	public void setSWITCHKEY(SWITCHKEY value) {
		this.switchkey = value;
	}

}
