package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PRE-CONDITION-STATE-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PRE-CONDITION-STATE-REFS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PRE-CONDITION-STATE-REF" type="{}PRE-CONDITION-STATE-REF" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PRE-CONDITION-STATE-REFS", propOrder = {
    "preconditionstateref"
})
public class PRECONDITIONSTATEREFS {

    // The element name PRE-CONDITION-STATE-REF must match the XML exactly. At least one entry is
    // required.
    @XmlElement(name = "PRE-CONDITION-STATE-REF", required = true)
    protected List<PRECONDITIONSTATEREF> preconditionstateref;

    /**
     * Gets the value of the preconditionstateref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preconditionstateref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRECONDITIONSTATEREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PRECONDITIONSTATEREF }
     * 
     * 
     */
    public List<PRECONDITIONSTATEREF> getPRECONDITIONSTATEREF() {
        // This creates the list on first call, so it never returns null. A list left empty writes
        // no entries, which is short of the schema minimum of one.
        if (preconditionstateref == null) {
            preconditionstateref = new ArrayList<PRECONDITIONSTATEREF>();
        }
        return this.preconditionstateref;
    }

}
