package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NEG-RESPONSES element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="NEG-RESPONSES"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="NEG-RESPONSE" type="{}NEG-RESPONSE" maxOccurs="unbounded"/&gt;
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
@XmlType(name = "NEG-RESPONSES", propOrder = { "negresponse" })
public class NEGRESPONSES {

	// NEGRESPONSE adds no fields to RESPONSE, so each entry carries RESPONSE content. An empty
	// list is kept even though the schema asks for one or more.
	@XmlElement(name = "NEG-RESPONSE", required = true)
	protected List<NEGRESPONSE> negresponse;

	/**
	 * Gets the value of the negresponse property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the jaxb object. This is why there is not a set method for the
	 * negresponse property.
	 * 
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getNEGRESPONSE().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return
	 *     the list of object of type {@link NEGRESPONSE }
	 *     
	 */
	public List<NEGRESPONSE> getNEGRESPONSE() {
		// Creating the list on first use gives a live, non-null list for callers to add to.
		if (negresponse == null) {
			negresponse = new ArrayList<NEGRESPONSE>();
		}
		return this.negresponse;
	}

}
