package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for NEG-OFFSET element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NEG-OFFSET"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{}TARGET-ADDR-OFFSET"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="NEGATIVE-OFFSET" type="{http://www.w3.org/2001/XMLSchema}hexBinary"/&gt;
 *         &lt;/sequence&gt;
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
@XmlType(name = "NEG-OFFSET", propOrder = { "negativeoffset" })
public class NEGOFFSET extends TARGETADDROFFSET {

	// The XML text is hexBinary. HexBinaryAdapter turns it into bytes on read and back into hex
	// digits on write, and type = String.class tells JAXB the XML-side type is a string. Two hex
	// digits make one byte, so "00FF" gives two bytes.
	@XmlElement(name = "NEGATIVE-OFFSET", required = true, type = String.class)
	@XmlJavaTypeAdapter(HexBinaryAdapter.class)
	@XmlSchemaType(name = "hexBinary")
	protected byte[] negativeoffset;

	/**
	 * Gets the value of the negativeoffset property.
	 * 
	 * @return
	 *     possible object is byte[]
	 */
	public byte[] getNEGATIVEOFFSET() {
		// Returns the stored array itself, so changing its contents changes what is marshalled.
		return negativeoffset;
	}

	/**
	 * Sets the value of the negativeoffset property.
	 * 
	 * @param value
	 *     allowed object is byte[]
	 */
	public void setNEGATIVEOFFSET(byte[] value) {
		this.negativeoffset = value;
	}

}
