package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The LIBRARYS element contains the LIBRARY elements used by this ECU.
 * 
 * <p>
 * Java class for LIBRARYS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LIBRARYS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}LIBRARY" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LIBRARYS", propOrder = { "library" })
public class LIBRARYS {

	// Entries keep document order. Null until first access or unmarshal. The schema minimum of one
	// LIBRARY is not enforced, so an empty list marshals to no LIBRARY elements.
	@XmlElement(name = "LIBRARY", required = true)
	protected List<LIBRARY> library;

	/**
	 * Gets the value of the library property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the library property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLIBRARY().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link LIBRARY }
	 * 
	 * 
	 */
	public List<LIBRARY> getLIBRARY() {
		// Lazily created so callers never see null. Adding to the returned list is the only way to
		// add libraries.
		if (library == null) {
			library = new ArrayList<LIBRARY>();
		}
		return this.library;
	}

}
