package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DESCRIPTION complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DESCRIPTION">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{}p"/>
 *         &lt;element ref="{}ul"/>
 *         &lt;element ref="{}ol"/>
 *       &lt;/choice>
 *       &lt;element ref="{}EXTERNAL-DOCS" minOccurs="0"/>
 *       &lt;attribute name="TI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DESCRIPTION", propOrder = { "block", "externaldocs" })
public class DESCRIPTION {

	// Holds the p, ul and ol blocks in document order. The runtime type of each entry (P, Ul or
	// Ol) picks its element name on output. Only those three types have an element name mapped
	// here.
	@XmlElements({ @XmlElement(name = "ol", type = Ol.class),
			@XmlElement(name = "ul", type = Ul.class),
			@XmlElement(name = "p", type = P.class) })
	protected List<Object> block;
	// Written after all blocks, as propOrder sets.
	@XmlElement(name = "EXTERNAL-DOCS")
	protected EXTERNALDOCS externaldocs;
	// Optional attribute. Null leaves it out of the output.
	@XmlAttribute(name = "TI")
	protected String ti;

	/**
	 * Gets the value of the block property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the block property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBlock().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Ol } {@link Ul } {@link P }
	 * 
	 * 
	 */
	public List<Object> getBlock() {
		// The list is created on first access. An empty list and a null field both write no
		// blocks, which the schema allows because the choice has minOccurs 0.
		if (block == null) {
			block = new ArrayList<Object>();
		}
		return this.block;
	}

	/**
	 * Gets the value of the externaldocs property.
	 * 
	 * @return possible object is {@link EXTERNALDOCS }
	 * 
	 */
	public EXTERNALDOCS getEXTERNALDOCS() {
		return externaldocs;
	}

	/**
	 * Gets the value of the ti property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTI() {
		return ti;
	}

	/**
	 * Sets the value of the externaldocs property.
	 * 
	 * @param value
	 *            allowed object is {@link EXTERNALDOCS }
	 * 
	 */
	public void setEXTERNALDOCS(EXTERNALDOCS value) {
		this.externaldocs = value;
	}

	/**
	 * Sets the value of the ti property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTI(String value) {
		this.ti = value;
	}

}
