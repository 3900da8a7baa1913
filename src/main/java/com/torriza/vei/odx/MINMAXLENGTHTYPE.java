package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MIN-MAX-LENGTH-TYPE element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MIN-MAX-LENGTH-TYPE"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{}DIAG-CODED-TYPE"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MAX-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/&gt;
 *           &lt;element name="MIN-LENGTH" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/&gt;
 *         &lt;/sequence&gt;
 *         &lt;attribute name="TERMINATION" use="required" type="{}TERMINATION" /&gt;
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
@XmlType(name = "MIN-MAX-LENGTH-TYPE", propOrder = { "maxlength", "minlength" })
public class MINMAXLENGTHTYPE extends DIAGCODEDTYPE {

	// MAX-LENGTH is optional, so it is a boxed Long: null means the element is absent and nothing
	// is written for it. MIN-LENGTH is mandatory and primitive, so it is 0 when missing. No check
	// ties the two lengths together.
	@XmlElement(name = "MAX-LENGTH")
	@XmlSchemaType(name = "unsignedInt")
	protected Long maxlength;
	@XmlElement(name = "MIN-LENGTH")
	@XmlSchemaType(name = "unsignedInt")
	protected long minlength;
	// This attribute is required by the schema but not checked on read. It is null when the input
	// has no TERMINATION attribute.
	@XmlAttribute(name = "TERMINATION", required = true)
	protected TERMINATION termination;

	/**
	 * Gets the value of the maxlength property.
	 * 
	 * @return
	 *     possible object is {@link Long }
	 *     
	 */
	public Long getMAXLENGTH() {
		// Check for null before unboxing, since unboxing a null Long throws NullPointerException.
		return maxlength;
	}

	/**
	 * Gets the value of the minlength property.
	 * 
	 */
	public long getMINLENGTH() {
		return minlength;
	}

	/**
	 * Gets the value of the termination property.
	 * 
	 * @return
	 *     possible object is {@link TERMINATION }
	 *     
	 */
	public TERMINATION getTERMINATION() {
		return termination;
	}

	/**
	 * Sets the value of the maxlength property.
	 * 
	 * @param value
	 *     allowed object is {@link Long }
	 *     
	 */
	public void setMAXLENGTH(Long value) {
		this.maxlength = value;
	}

	/**
	 * Sets the value of the minlength property.
	 * 
	 */
	public void setMINLENGTH(long value) {
		this.minlength = value;
	}

	/**
	 * Sets the value of the termination property.
	 * 
	 * @param value
	 *     allowed object is {@link TERMINATION }
	 *     
	 */
	public void setTERMINATION(TERMINATION value) {
		this.termination = value;
	}

}
