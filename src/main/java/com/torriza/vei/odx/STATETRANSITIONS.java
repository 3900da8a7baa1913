package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Collects all state transitions of a state chart.
 * 
 * 
 * <p>Java class for STATE-TRANSITIONS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-TRANSITIONS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="STATE-TRANSITION" type="{}STATE-TRANSITION" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATE-TRANSITIONS", propOrder = {
    "statetransition"
})
public class STATETRANSITIONS {

    // The schema needs at least one STATE-TRANSITION; an empty list writes none. STATE-TRANSITIONS
    // itself is optional in STATE-CHART.
    @XmlElement(name = "STATE-TRANSITION", required = true)
    protected List<STATETRANSITION> statetransition;

    /**
     * Gets the value of the statetransition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the statetransition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTATETRANSITION().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link STATETRANSITION }
     * 
     * 
     */
    public List<STATETRANSITION> getSTATETRANSITION() {
        // Lazily created, so callers always get a list. The same instance is marshalled, and
        // changes to it persist.
        if (statetransition == null) {
            statetransition = new ArrayList<STATETRANSITION>();
        }
        return this.statetransition;
    }

}
