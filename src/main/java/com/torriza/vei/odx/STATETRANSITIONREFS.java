package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Set of references to state transitions.
 * 
 * 
 * <p>Java class for STATE-TRANSITION-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-TRANSITION-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="STATE-TRANSITION-REF" type="{}STATE-TRANSITION-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATE-TRANSITION-REFS", propOrder = {
    "statetransitionref"
})
public class STATETRANSITIONREFS {

    // The element name is "STATE-TRANSITION-REF", like the type name. Input
    // must match it exactly, because JAXB skips unknown elements by default and the list would
    // come back empty.
    @XmlElement(name = "STATE-TRANSITION-REF", required = true)
    protected List<STATETRANSITIONREF> statetransitionref;

    /**
     * Gets the value of the statetransitionref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the statetransitionref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTATETRANSITIONREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link STATETRANSITIONREF }
     * 
     * 
     */
    public List<STATETRANSITIONREF> getSTATETRANSITIONREF() {
        // Created on first call, so this getter never returns null; it stays null after
        // unmarshalling until then. Edit the returned list; there is no setter.
        if (statetransitionref == null) {
            statetransitionref = new ArrayList<STATETRANSITIONREF>();
        }
        return this.statetransitionref;
    }

}
