package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for INFO-COMPONENT-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="INFO-COMPONENT-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INFO-COMPONENT-REF" type="{}ODXLINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "INFO-COMPONENT-REFS", propOrder = {
    "infocomponentref"
})
public class INFOCOMPONENTREFS {

    // Each entry is an ODXLINK, kept unresolved in document order. The required flag is not
    // checked, so the list can be empty.
    @XmlElement(name = "INFO-COMPONENT-REF", required = true)
    protected List<ODXLINK> infocomponentref;

    /**
     * Gets the value of the infocomponentref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the infocomponentref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINFOCOMPONENTREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getINFOCOMPONENTREF() {
        // The list is created on first access, so callers never get null. Absent
        // INFO-COMPONENT-REF elements give an empty list.
        if (infocomponentref == null) {
            infocomponentref = new ArrayList<ODXLINK>();
        }
        return this.infocomponentref;
    }

}
