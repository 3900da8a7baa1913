package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPLEX-VALUES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-VALUES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPLEX-VALUE" type="{}COMPLEX-VALUE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-VALUES", propOrder = {
    "complexvalue"
})
public class COMPLEXVALUES {

    // The schema asks for at least one entry, but with an empty list the parent still writes a
    // COMPLEX-VALUES element with no children, and nothing here blocks that.
    @XmlElement(name = "COMPLEX-VALUE", required = true)
    protected List<COMPLEXVALUE> complexvalue;

    /**
     * Gets the value of the complexvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the complexvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPLEXVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPLEXVALUE }
     * 
     * 
     */
    public List<COMPLEXVALUE> getCOMPLEXVALUE() {
        // Lazy creation means the getter never returns null; additions go straight into this
        // object.
        if (complexvalue == null) {
            complexvalue = new ArrayList<COMPLEXVALUE>();
        }
        return this.complexvalue;
    }

}
