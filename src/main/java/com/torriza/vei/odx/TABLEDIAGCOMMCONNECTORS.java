package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-DIAG-COMM-CONNECTORS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-DIAG-COMM-CONNECTORS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}TABLE-DIAG-COMM-CONNECTOR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-DIAG-COMM-CONNECTORS", propOrder = { "tablediagcommconnector" })
public class TABLEDIAGCOMMCONNECTORS {

	/**
	 * TABLE-DIAG-COMM-CONNECTOR (multiple instances).
	 * 
	 */
	@XmlElement(name = "TABLE-DIAG-COMM-CONNECTOR", required = true)
	protected List<TABLEDIAGCOMMCONNECTOR> tablediagcommconnector;

	/**
	 * Gets the value of the tablediagcommconnector property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the tablediagcommconnector property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTABLEDIAGCOMMCONNECTOR().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TABLEDIAGCOMMCONNECTOR }
	 * 
	 * 
	 */
	public List<TABLEDIAGCOMMCONNECTOR> getTABLEDIAGCOMMCONNECTOR() {
		// The list is built lazily, so the getter never returns null and callers can add to it
		// straight away. The schema requires at least one connector. An empty list still writes an
		// empty wrapper element, and nothing here prevents that.
		if (tablediagcommconnector == null) {
			tablediagcommconnector = new ArrayList<TABLEDIAGCOMMCONNECTOR>();
		}
		return this.tablediagcommconnector;
	}

}
