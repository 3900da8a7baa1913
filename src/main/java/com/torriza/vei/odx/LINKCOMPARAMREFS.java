package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of link comparam references.
 * 
 * <p>
 * Java class for LINK-COMPARAM-REFS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LINK-COMPARAM-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}LINK-COMPARAM-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LINK-COMPARAM-REFS", propOrder = { "linkcomparamref" })
public class LINKCOMPARAMREFS {

	// Entries keep document order. Null until first access or unmarshal. An empty list is accepted
	// here even though the schema requires at least one LINK-COMPARAM-REF.
	@XmlElement(name = "LINK-COMPARAM-REF", required = true)
	protected List<LINKCOMPARAMREF> linkcomparamref;

	/**
	 * Gets the value of the linkcomparamref property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the linkcomparamref property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLINKCOMPARAMREF().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link LINKCOMPARAMREF }
	 * 
	 * 
	 */
	public List<LINKCOMPARAMREF> getLINKCOMPARAMREF() {
		// Created on first call so callers get an empty, modifiable list instead of null. Later
		// calls return the same instance.
		if (linkcomparamref == null) {
			linkcomparamref = new ArrayList<LINKCOMPARAMREF>();
		}
		return this.linkcomparamref;
	}

}
