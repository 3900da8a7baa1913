package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for TABLE-KEY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-KEY">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}TABLE-REF"/>
 *         &lt;element ref="{}TABLE-ROW-SNREF"/>
 *         &lt;element ref="{}TABLE-SNREF"/>
 *         &lt;element ref="{}TABLE-ROW-REF"/>
 *       &lt;/choice>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-KEY", propOrder = { "rest" })
public class TABLEKEY extends POSITIONABLEPARAM {

	/**
	 * TABLE-REF or TABLE-ROW-SNREF or TABLE-SNREF or TABLE-ROW-REF.
	 * 
	 */
	@XmlElementRefs({
			// Each item is a JAXBElement, so the element name travels with its value and the order
			// across the four kinds is kept. Items must carry one of these four element names, or
			// they cannot be written as part of this list.
			@XmlElementRef(name = "TABLE-REF", type = JAXBElement.class),
			@XmlElementRef(name = "TABLE-ROW-SNREF", type = JAXBElement.class),
			@XmlElementRef(name = "TABLE-SNREF", type = JAXBElement.class),
			@XmlElementRef(name = "TABLE-ROW-REF", type = JAXBElement.class) })
	protected List<JAXBElement<?>> rest;
	
	/**
	 * ID.
	 * 
	 */
	@XmlAttribute(name = "ID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
		// Unlike TABLE and TABLEROW, ID is optional here. Null means no ID attribute, and only a
		// key with a non-null ID can be the target of ID references.
		return id;
	}

	/**
	 * Gets the value of the rest property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the rest property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRest().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link JAXBElement }
	 * 
	 * 
	 */
	public List<JAXBElement<?>> getRest() {
		// The list is created on first use, so callers never get null. The schema choice wants at
		// least one item, which an empty list does not satisfy.
		if (rest == null) {
			rest = new ArrayList<JAXBElement<?>>();
		}
		return this.rest;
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

}
