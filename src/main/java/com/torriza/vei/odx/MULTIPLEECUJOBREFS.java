package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MULTIPLE-ECU-JOB-REFS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MULTIPLE-ECU-JOB-REFS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MULTIPLE-ECU-JOB-REF" type="{}ODXLINK" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "MULTIPLE-ECU-JOB-REFS", propOrder = { "multipleecujobref" })
public class MULTIPLEECUJOBREFS {

	// Each entry is an ODXLINK reference, kept in document order. The schema expects at least one,
	// but none is enforced, so the list may be empty.
	@XmlElement(name = "MULTIPLE-ECU-JOB-REF", required = true)
	protected List<ODXLINK> multipleecujobref;

	/**
	 * Gets the value of the multipleecujobref property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * multipleecujobref property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMULTIPLEECUJOBREF().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link ODXLINK }
	 *     
	 */
	public List<ODXLINK> getMULTIPLEECUJOBREF() {
		// Never returns null. The list is created empty on first use, and later calls return that
		// same instance.
		if (multipleecujobref == null) {
			multipleecujobref = new ArrayList<ODXLINK>();
		}
		return this.multipleecujobref;
	}

}
