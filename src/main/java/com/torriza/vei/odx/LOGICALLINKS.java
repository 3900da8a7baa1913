package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LOGICAL-LINKS object contains all LOGICAL LINKs defined in this
 * DIAG-LAYER. A LOGICAL LINK represents the combination of a diagnostic variant
 * of an ECU and a communication interface which is narrowed by the PDU routing.
 * The necessary common information for communication (such as protocol and ECU
 * proxy list) is impressed only once for all LOGICAL LINKs.
 * 
 * <p>
 * Java class for LOGICAL-LINKS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LOGICAL-LINKS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}LOGICAL-LINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LOGICAL-LINKS", propOrder = { "logicallink" })
public class LOGICALLINKS {

	// The declared element type is abstract, so each entry is a subclass instance chosen by JAXB
	// on unmarshal. Null until first access or unmarshal. An empty list is not rejected despite
	// the schema minimum of one.
	@XmlElement(name = "LOGICAL-LINK", required = true)
	protected List<LOGICALLINK> logicallink;

	/**
	 * Gets the value of the logicallink property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the logicallink property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLOGICALLINK().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link LOGICALLINK }
	 * 
	 * 
	 */
	public List<LOGICALLINK> getLOGICALLINK() {
		// Created on first call so callers get an empty list instead of null. Later calls return
		// the same live instance.
		if (logicallink == null) {
			logicallink = new ArrayList<LOGICALLINK>();
		}
		return this.logicallink;
	}

}
