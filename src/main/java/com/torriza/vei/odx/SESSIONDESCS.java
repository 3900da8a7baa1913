package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 							Collection of session descriptions.
 * 
 * 
 * <p>Java class for SESSION-DESCS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SESSION-DESCS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SESSION-DESC" type="{}SESSION-DESC" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SESSION-DESCS", propOrder = {
    "sessiondesc"
})
public class SESSIONDESCS {

    // The schema needs at least one SESSION-DESC (minOccurs defaults to 1). An empty list marshals
    // to no child elements. List order is document order.
    @XmlElement(name = "SESSION-DESC", required = true)
    protected List<SESSIONDESC> sessiondesc;

    /**
     * Gets the value of the sessiondesc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sessiondesc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSESSIONDESC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SESSIONDESC }
     * 
     * 
     */
    public List<SESSIONDESC> getSESSIONDESC() {
        // Created on the first call, so this getter never returns null. After unmarshalling input
        // with no SESSION-DESC the field stays null until then. Change entries through the
        // returned list; there is no setter.
        if (sessiondesc == null) {
            sessiondesc = new ArrayList<SESSIONDESC>();
        }
        return this.sessiondesc;
    }

}
