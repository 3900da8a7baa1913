package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LIBRARY-REFS element contains the references to libraries used by this
 * job.
 * 
 * <p>
 * Java class for LIBRARY-REFS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LIBRARY-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}LIBRARY-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LIBRARY-REFS", propOrder = { "libraryref" })
public class LIBRARYREFS {

	// Stays null until the getter first runs or unmarshal fills it through the field. The schema
	// asks for at least one LIBRARY-REF, but an empty list is not rejected here.
	@XmlElement(name = "LIBRARY-REF", required = true)
	protected List<ODXLINK> libraryref;

	/**
	 * Gets the value of the libraryref property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the libraryref property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLIBRARYREF().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ODXLINK }
	 * 
	 * 
	 */
	public List<ODXLINK> getLIBRARYREF() {
		// Created on first access, so callers get an empty list instead of null. Every later call
		// returns this same live instance.
		if (libraryref == null) {
			libraryref = new ArrayList<ODXLINK>();
		}
		return this.libraryref;
	}

}
