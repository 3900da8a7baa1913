package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NOT-INHERITED-DIAG-COMMS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NOT-INHERITED-DIAG-COMMS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="NOT-INHERITED-DIAG-COMM" type="{}NOT-INHERITED-DIAG-COMM" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "NOT-INHERITED-DIAG-COMMS", propOrder = { "notinheriteddiagcomm" })
public class NOTINHERITEDDIAGCOMMS {

	// Entries keep document order. The schema asks for at least one NOT-INHERITED-DIAG-COMM, but
	// nothing enforces it, so an empty list is kept as is.
	@XmlElement(name = "NOT-INHERITED-DIAG-COMM", required = true)
	protected List<NOTINHERITEDDIAGCOMM> notinheriteddiagcomm;

	/**
	 * Gets the value of the notinheriteddiagcomm property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * notinheriteddiagcomm property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getNOTINHERITEDDIAGCOMM().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link NOTINHERITEDDIAGCOMM }
	 *     
	 */
	public List<NOTINHERITEDDIAGCOMM> getNOTINHERITEDDIAGCOMM() {
		// Creating the list on first call means the getter never returns null. Changes made
		// through the returned list are what gets marshalled.
		if (notinheriteddiagcomm == null) {
			notinheriteddiagcomm = new ArrayList<NOTINHERITEDDIAGCOMM>();
		}
		return this.notinheriteddiagcomm;
	}

}
