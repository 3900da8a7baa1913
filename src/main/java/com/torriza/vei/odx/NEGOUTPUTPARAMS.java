package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NEG-OUTPUT-PARAMS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NEG-OUTPUT-PARAMS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="NEG-OUTPUT-PARAM" type="{}NEG-OUTPUT-PARAM" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "NEG-OUTPUT-PARAMS", propOrder = { "negoutputparam" })
public class NEGOUTPUTPARAMS {

	// Parameters keep the order they had in the document. The schema asks for at least one, but
	// nothing enforces it, so the list may be empty.
	@XmlElement(name = "NEG-OUTPUT-PARAM", required = true)
	protected List<NEGOUTPUTPARAM> negoutputparam;

	/**
	 * Gets the value of the negoutputparam property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * negoutputparam property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getNEGOUTPUTPARAM().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link NEGOUTPUTPARAM }
	 *     
	 */
	public List<NEGOUTPUTPARAM> getNEGOUTPUTPARAM() {
		// Creating the list on first call means callers never see null. Edits go straight into
		// this object, since there is no setter.
		if (negoutputparam == null) {
			negoutputparam = new ArrayList<NEGOUTPUTPARAM>();
		}
		return this.negoutputparam;
	}

}
