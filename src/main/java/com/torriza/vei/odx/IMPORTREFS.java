package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IMPORT-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IMPORT-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IMPORT-REF" type="{}ODXLINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IMPORT-REFS", propOrder = {
    "importref"
})
public class IMPORTREFS {

    // Each entry is an ODXLINK. Nothing is resolved here. The required flag is not checked, so the
    // list may hold no links.
    @XmlElement(name = "IMPORT-REF", required = true)
    protected List<ODXLINK> importref;

    /**
     * Gets the value of the importref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the importref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIMPORTREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getIMPORTREF() {
        // The list is created on first access, so callers never get null. An element without any
        // IMPORT-REF yields an empty list.
        if (importref == null) {
            importref = new ArrayList<ODXLINK>();
        }
        return this.importref;
    }

}
