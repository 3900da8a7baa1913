package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MUXS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MUXS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MUX" type="{}MUX" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "MUXS", propOrder = { "mux" })
public class MUXS {

	// One or more MUX entries are expected, but an empty list is kept, and it writes a MUXS
	// element with no children.
	@XmlElement(name = "MUX", required = true)
	protected List<MUX> mux;

	/**
	 * Gets the value of the mux property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * mux property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getMUX().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link MUX }
	 *     
	 */
	public List<MUX> getMUX() {
		// Never null. Once created, the same list instance is returned on every call.
		if (mux == null) {
			mux = new ArrayList<MUX>();
		}
		return this.mux;
	}

}
