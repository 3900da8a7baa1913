package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MATCHING-PARAMETERS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MATCHING-PARAMETERS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MATCHING-PARAMETER" type="{}MATCHING-PARAMETER" maxOccurs="unbounded"/&gt;
 *         &lt;/sequence&gt;
 *       &lt;/restriction&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * 
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MATCHING-PARAMETERS", propOrder = { "matchingparameter" })
public class MATCHINGPARAMETERS {

	// The schema asks for at least one MATCHING-PARAMETER, but nothing here enforces it, so the
	// list may be empty. The field stays null until this getter is called or JAXB fills it while
	// reading.
	@XmlElement(name = "MATCHING-PARAMETER", required = true)
	protected List<MATCHINGPARAMETER> matchingparameter;

	/**
	 * Gets the value of the matchingparameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * matchingparameter property.
	 * 
	 *
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMATCHINGPARAMETER().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of matching parameters
	 */
	public List<MATCHINGPARAMETER> getMATCHINGPARAMETER() {
		// Creating the list on first use means callers never get null and can add to it directly.
		// An empty list writes no child elements, just as null does.
		if (matchingparameter == null) {
			matchingparameter = new ArrayList<MATCHINGPARAMETER>();
		}
		return this.matchingparameter;
	}

}
