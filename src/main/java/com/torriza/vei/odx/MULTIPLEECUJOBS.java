package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MULTIPLE-ECU-JOBS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MULTIPLE-ECU-JOBS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MULTIPLE-ECU-JOB" type="{}MULTIPLE-ECU-JOB" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "MULTIPLE-ECU-JOBS", propOrder = { "multipleecujob" })
public class MULTIPLEECUJOBS {

	// Entries keep document order: JAXB adds them in the order read and writes them back in list
	// order. An empty list is kept here even though the schema asks for one or more.
	@XmlElement(name = "MULTIPLE-ECU-JOB", required = true)
	protected List<MULTIPLEECUJOB> multipleecujob;

	/**
	 * Gets the value of the multipleecujob property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * multipleecujob property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMULTIPLEECUJOB().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link MULTIPLEECUJOB }
	 *     
	 */
	public List<MULTIPLEECUJOB> getMULTIPLEECUJOB() {
		// Creating the list on first use gives callers a live, non-null list to add to.
		if (multipleecujob == null) {
			multipleecujob = new ArrayList<MULTIPLEECUJOB>();
		}
		return this.multipleecujob;
	}

}
