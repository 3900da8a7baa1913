package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							General DataBlock
 * 						
 * 
 * <p>Java class for DATABLOCKS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DATABLOCKS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DATABLOCK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATABLOCKS", propOrder = { "datablock" })
public class DATABLOCKS {

	// The schema requires at least one DATABLOCK. An empty or null list writes no DATABLOCK
	// elements, and nothing in this class rejects that.
	@XmlElement(name = "DATABLOCK", required = true)
	protected List<DATABLOCK> datablock;

	/**
	 * Gets the value of the datablock property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the datablock property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDATABLOCK().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DATABLOCK }
	 * 
	 * 
	 */
	public List<DATABLOCK> getDATABLOCK() {
		// The list is created on first access, so callers always get a non-null list. The same
		// instance is returned afterwards, so edits made through it change this object.
		if (datablock == null) {
			datablock = new ArrayList<DATABLOCK>();
		}
		return this.datablock;
	}

}
