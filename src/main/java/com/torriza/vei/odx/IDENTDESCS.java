package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IDENT-DESCS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IDENT-DESCS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IDENT-DESC" type="{}IDENT-DESC" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDENT-DESCS", propOrder = {
    "identdesc"
})
public class IDENTDESCS {

    // The required flag only describes the schema and is not checked when reading. A document with
    // no IDENT-DESC still unmarshals.
    @XmlElement(name = "IDENT-DESC", required = true)
    protected List<IDENTDESC> identdesc;

    /**
     * Gets the value of the identdesc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the identdesc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIDENTDESC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IDENTDESC }
     * 
     * 
     */
    public List<IDENTDESC> getIDENTDESC() {
        // The list is created on first access, so callers never receive null. A document with no
        // IDENT-DESC elements yields an empty list.
        if (identdesc == null) {
            identdesc = new ArrayList<IDENTDESC>();
        }
        return this.identdesc;
    }

}
