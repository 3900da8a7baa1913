package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DATA-RECORDS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="DATA-RECORDS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}DATA-RECORD" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATA-RECORDS", propOrder = { "datarecord" })
public class DATARECORDS {

	// The schema requires at least one DATA-RECORD. An empty or null list writes no DATA-RECORD
	// elements, and nothing in this class rejects that.
	@XmlElement(name = "DATA-RECORD", required = true)
	protected List<DATARECORD> datarecord;

	/**
	 * Gets the value of the datarecord property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the datarecord property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDATARECORD().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DATARECORD }
	 * 
	 * 
	 */
	public List<DATARECORD> getDATARECORD() {
		// The list is created on first access, so callers never get null. The same instance is
		// returned afterwards, so edits made through it change this object.
		if (datarecord == null) {
			datarecord = new ArrayList<DATARECORD>();
		}
		return this.datarecord;
	}

}
