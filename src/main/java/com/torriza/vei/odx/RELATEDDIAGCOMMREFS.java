package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RELATED-DIAG-COMM-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RELATED-DIAG-COMM-REFS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RELATED-DIAG-COMM-REF" type="{}RELATED-DIAG-COMM-REF" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RELATED-DIAG-COMM-REFS", propOrder = {
    "relateddiagcommref"
})
public class RELATEDDIAGCOMMREFS {

    // The element name RELATED-DIAG-COMM-REF must match the XML exactly. At least one entry is
    // required.
    @XmlElement(name = "RELATED-DIAG-COMM-REF", required = true)
    protected List<RELATEDDIAGCOMMREF> relateddiagcommref;

    /**
     * Gets the value of the relateddiagcommref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relateddiagcommref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRELATEDDIAGCOMMREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RELATEDDIAGCOMMREF }
     * 
     * 
     */
    public List<RELATEDDIAGCOMMREF> getRELATEDDIAGCOMMREF() {
        // Lazy creation means this getter never returns null. An empty list writes no entries,
        // below the schema minimum of one.
        if (relateddiagcommref == null) {
            relateddiagcommref = new ArrayList<RELATEDDIAGCOMMREF>();
        }
        return this.relateddiagcommref;
    }

}
