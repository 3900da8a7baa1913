package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SCALE-CONSTRS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SCALE-CONSTRS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SCALE-CONSTR" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SCALE-CONSTRS", propOrder = {
    "scaleconstr"
})
public class SCALECONSTRS {

    // The schema requires at least one SCALE-CONSTR, but the list may be left empty. An empty list
    // writes no SCALE-CONSTR elements at all.
    @XmlElement(name = "SCALE-CONSTR", required = true)
    protected List<SCALECONSTR> scaleconstr;

    /**
     * Gets the value of the scaleconstr property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the scaleconstr property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSCALECONSTR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SCALECONSTR }
     * 
     * 
     */
    public List<SCALECONSTR> getSCALECONSTR() {
        // Reading sets the field directly and leaves it null when the element has no children.
        // Creating the list here means callers never see null.
        if (scaleconstr == null) {
            scaleconstr = new ArrayList<SCALECONSTR>();
        }
        return this.scaleconstr;
    }

}
