package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPLEX-COMPARAMS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-COMPARAMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPLEX-COMPARAM" type="{}COMPLEX-COMPARAM" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-COMPARAMS", propOrder = {
    "complexcomparam"
})
public class COMPLEXCOMPARAMS {

    // The schema asks for at least one entry, but an empty list marshals no COMPLEX-COMPARAM
    // elements and nothing here blocks that.
    @XmlElement(name = "COMPLEX-COMPARAM", required = true)
    protected List<COMPLEXCOMPARAM> complexcomparam;

    /**
     * Gets the value of the complexcomparam property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the complexcomparam property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPLEXCOMPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPLEXCOMPARAM }
     * 
     * 
     */
    public List<COMPLEXCOMPARAM> getCOMPLEXCOMPARAM() {
        // Created on first call and reused afterwards, so the getter never returns null and
        // additions go into this object.
        if (complexcomparam == null) {
            complexcomparam = new ArrayList<COMPLEXCOMPARAM>();
        }
        return this.complexcomparam;
    }

}
