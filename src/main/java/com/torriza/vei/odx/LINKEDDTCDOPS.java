package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * list of extended data record DOP definitions specific to this DTC.
 * 
 * <p>
 * Java class for LINKED-DTC-DOPS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LINKED-DTC-DOPS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}LINKED-DTC-DOP" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LINKED-DTC-DOPS", propOrder = { "linkeddtcdop" })
public class LINKEDDTCDOPS {

	// Entries keep document order. Null until first access or unmarshal. The schema minimum of one
	// LINKED-DTC-DOP is not checked, so an empty list is accepted.
	@XmlElement(name = "LINKED-DTC-DOP", required = true)
	protected List<LINKEDDTCDOP> linkeddtcdop;

	/**
	 * Gets the value of the linkeddtcdop property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the linkeddtcdop property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLINKEDDTCDOP().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link LINKEDDTCDOP }
	 * 
	 * 
	 */
	public List<LINKEDDTCDOP> getLINKEDDTCDOP() {
		// Lazily created so callers never see null. Adding to the returned list is the only way to
		// add entries.
		if (linkeddtcdop == null) {
			linkeddtcdop = new ArrayList<LINKEDDTCDOP>();
		}
		return this.linkeddtcdop;
	}

}
