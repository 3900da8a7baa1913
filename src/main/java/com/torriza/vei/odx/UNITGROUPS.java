package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UNIT-GROUPS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UNIT-GROUPS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}UNIT-GROUP" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UNIT-GROUPS", propOrder = {
    "unitgroup"
})
public class UNITGROUPS {

    // The schema demands one or more UNIT-GROUP entries. The field is null until the getter runs
    // or unmarshalling fills it.
    @XmlElement(name = "UNIT-GROUP", required = true)
    protected List<UNITGROUP> unitgroup;

    /**
     * Gets the value of the unitgroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unitgroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUNITGROUP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UNITGROUP }
     * 
     * 
     */
    public List<UNITGROUP> getUNITGROUP() {
        // Created on first access, so callers never get null. Leaving it empty writes no
        // UNIT-GROUP elements, while the schema's minimum of one still applies to the output.
        if (unitgroup == null) {
            unitgroup = new ArrayList<UNITGROUP>();
        }
        return this.unitgroup;
    }

}
