package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WRITE-PARAM-VALUES complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WRITE-PARAM-VALUES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}WRITE-PARAM-VALUE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WRITE-PARAM-VALUES", propOrder = {
    "writeparamvalue"
})
public class WRITEPARAMVALUES {

    // JAXB fills this field directly through field access. The schema asks for at least one
    // WRITE-PARAM-VALUE, but an empty or missing list is not rejected here.
    @XmlElement(name = "WRITE-PARAM-VALUE", required = true)
    protected List<WRITEPARAMVALUE> writeparamvalue;

    /**
     * Gets the value of the writeparamvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the writeparamvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWRITEPARAMVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link WRITEPARAMVALUE }
     * 
     * 
     */
    public List<WRITEPARAMVALUE> getWRITEPARAMVALUE() {
        // The list is created on first call, so callers never get null. An empty list marshals to
        // no WRITE-PARAM-VALUE children.
        if (writeparamvalue == null) {
            writeparamvalue = new ArrayList<WRITEPARAMVALUE>();
        }
        return this.writeparamvalue;
    }

}
