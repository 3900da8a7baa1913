package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NEG-RESPONSE-REFS element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NEG-RESPONSE-REFS"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="NEG-RESPONSE-REF" type="{}ODXLINK" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "NEG-RESPONSE-REFS", propOrder = { "negresponseref" })
public class NEGRESPONSEREFS {

	// Each entry is an ODXLINK reference, kept in document order. At least one is expected, but an
	// empty list is accepted and writes no child elements.
	@XmlElement(name = "NEG-RESPONSE-REF", required = true)
	protected List<ODXLINK> negresponseref;

	/**
	 * Gets the value of the negresponseref property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * negresponseref property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getNEGRESPONSEREF().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link ODXLINK }
	 *     
	 */
	public List<ODXLINK> getNEGRESPONSEREF() {
		// Never null. The list is created on the first call and the same instance is returned
		// afterwards.
		if (negresponseref == null) {
			negresponseref = new ArrayList<ODXLINK>();
		}
		return this.negresponseref;
	}

}
