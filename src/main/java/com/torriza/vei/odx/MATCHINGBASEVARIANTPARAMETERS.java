package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The MATCHING-BASE-VARIANT-PARAMETERS may be used by a base variant to define
 * parameter values that match the base variant to an actual, physical ECU. The
 * default base variant contains the PARENT-REFs that identify this base variant
 * as being derived from ISO 14229-1 (UDS), ISO 14230 (KWP2000), or other
 * standards.
 * 
 * <p>
 * Java class for MATCHING-BASE-VARIANT-PARAMETERS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MATCHING-BASE-VARIANT-PARAMETERS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}MATCHING-BASE-VARIANT-PARAMETER" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MATCHING-BASE-VARIANT-PARAMETERS", propOrder = { "matchingbasevariantparameter" })
public class MATCHINGBASEVARIANTPARAMETERS {

	// Binds only the element name spelled exactly as in this annotation, and elements under any
	// other spelling are not collected here. Null until first access or unmarshal. An empty list
	// is accepted although the schema requires at least one entry.
	@XmlElement(name = "MATCHING-BASE-VARIANT-PARAMETER", required = true)
	protected List<MATCHINGBASEVARIANTPARAMETER> matchingbasevariantparameter;

	/**
	 * Gets the value of the matchingbasevariantparameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the matchingbasevariantparameter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMATCHINGBASEVARIANTPARAMETER().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MATCHINGBASEVARIANTPARAMETER }
	 * 
	 * 
	 */
	public List<MATCHINGBASEVARIANTPARAMETER> getMATCHINGBASEVARIANTPARAMETER() {
		// Created on first access so callers get an empty list, never null, when no entries were
		// read. Later calls return the same live instance.
		if (matchingbasevariantparameter == null) {
			matchingbasevariantparameter = new ArrayList<MATCHINGBASEVARIANTPARAMETER>();
		}
		return this.matchingbasevariantparameter;
	}

}
