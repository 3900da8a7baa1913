package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MODIFICATIONS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MODIFICATIONS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MODIFICATION" type="{}MODIFICATION" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "MODIFICATIONS", propOrder = { "modification" })
public class MODIFICATIONS {

	// The schema asks for one or more MODIFICATION elements, but nothing enforces that minimum, so
	// this list may be empty.
	@XmlElement(name = "MODIFICATION", required = true)
	protected List<MODIFICATION> modification;

	/**
	 * Gets the value of the modification property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * modification property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMODIFICATION().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link MODIFICATION }
	 *     
	 */
	public List<MODIFICATION> getMODIFICATION() {
		// Creating the list on first call guarantees a non-null result. Callers change entries on
		// the returned live list, as there is no setter.
		if (modification == null) {
			modification = new ArrayList<MODIFICATION>();
		}
		return this.modification;
	}

}
