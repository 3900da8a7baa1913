package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-ROW-CONNECTORS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-ROW-CONNECTORS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}TABLE-ROW-CONNECTOR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-ROW-CONNECTORS", propOrder = { "tablerowconnector" })
public class TABLEROWCONNECTORS {

	/**
	 * TABLE-ROW-CONNECTOR (multiple elements).
	 * 
	 */
	@XmlElement(name = "TABLE-ROW-CONNECTOR", required = true)
	protected List<TABLEROWCONNECTOR> tablerowconnector;

	/**
	 * Gets the value of the tablerowconnector property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the tablerowconnector property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTABLEROWCONNECTOR().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TABLEROWCONNECTOR }
	 * 
	 * 
	 */
	public List<TABLEROWCONNECTOR> getTABLEROWCONNECTOR() {
		// The list is created on first access, so this never returns null and there is no setter
		// to replace it. The schema needs at least one connector, but an empty list is not
		// rejected and is written as an empty wrapper element.
		if (tablerowconnector == null) {
			tablerowconnector = new ArrayList<TABLEROWCONNECTOR>();
		}
		return this.tablerowconnector;
	}

}
