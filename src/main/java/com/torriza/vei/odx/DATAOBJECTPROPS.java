package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATA-OBJECT-PROPS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DATA-OBJECT-PROPS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DATA-OBJECT-PROP" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATA-OBJECT-PROPS", propOrder = { "dataobjectprop" })
public class DATAOBJECTPROPS {

	// The schema requires at least one DATA-OBJECT-PROP. An empty or null list writes no such
	// elements, and nothing in this class rejects that.
	@XmlElement(name = "DATA-OBJECT-PROP", required = true)
	protected List<DATAOBJECTPROP> dataobjectprop;

	/**
	 * Gets the value of the dataobjectprop property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the dataobjectprop property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDATAOBJECTPROP().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DATAOBJECTPROP }
	 * 
	 * 
	 */
	public List<DATAOBJECTPROP> getDATAOBJECTPROP() {
		// The list is created on first access, so callers never get null. Later calls return the
		// same instance, so edits made through it change this object.
		if (dataobjectprop == null) {
			dataobjectprop = new ArrayList<DATAOBJECTPROP>();
		}
		return this.dataobjectprop;
	}

}
