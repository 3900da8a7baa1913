package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VARIABLE-GROUPS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VARIABLE-GROUPS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VARIABLE-GROUP" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VARIABLE-GROUPS", propOrder = {
    "variablegroup"
})
public class VARIABLEGROUPS {

    // The schema requires one or more VARIABLE-GROUP entries. The field is null until the getter
    // runs or unmarshalling fills it.
    @XmlElement(name = "VARIABLE-GROUP", required = true)
    protected List<VARIABLEGROUP> variablegroup;

    /**
     * Gets the value of the variablegroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the variablegroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVARIABLEGROUP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VARIABLEGROUP }
     * 
     * 
     */
    public List<VARIABLEGROUP> getVARIABLEGROUP() {
        // Created on first access, so callers never get null. An empty list marshals to no
        // VARIABLE-GROUP elements.
        if (variablegroup == null) {
            variablegroup = new ArrayList<VARIABLEGROUP>();
        }
        return this.variablegroup;
    }

}
