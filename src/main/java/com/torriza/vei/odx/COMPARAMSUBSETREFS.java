package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPARAM-SUBSET-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPARAM-SUBSET-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPARAM-SUBSET-REF" type="{}ODX-LINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPARAM-SUBSET-REFS", propOrder = {
    "comparamsubsetref"
})
public class COMPARAMSUBSETREFS {

    // Holds links, not the subsets themselves; resolving each ODXLINK to its COMPARAM-SUBSET is
    // left to callers. A null or empty list marshals no elements.
    @XmlElement(name = "COMPARAM-SUBSET-REF", required = true)
    protected List<ODXLINK> comparamsubsetref;

    /**
     * Gets the value of the comparamsubsetref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the comparamsubsetref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPARAMSUBSETREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getCOMPARAMSUBSETREF() {
        // The first call creates and stores an empty list, so the getter never returns null and
        // edits through the returned list are kept.
        if (comparamsubsetref == null) {
            comparamsubsetref = new ArrayList<ODXLINK>();
        }
        return this.comparamsubsetref;
    }

}
