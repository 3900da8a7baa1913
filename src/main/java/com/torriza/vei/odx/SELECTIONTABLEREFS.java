package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SELECTION-TABLE-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SELECTION-TABLE-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}SELECTION-TABLE-SNREF"/>
 *           &lt;element ref="{}SELECTION-TABLE-REF"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SELECTION-TABLE-REFS", propOrder = {
    "selectiontablerefOrSELECTIONTABLESNREF"
})
public class SELECTIONTABLEREFS {

    // One list holds both kinds of reference, in document order. The element name for each entry
    // comes from its runtime class: SNREF is written as SELECTION-TABLE-SNREF and ODXLINK as
    // SELECTION-TABLE-REF. Because each name maps to its own class, a round trip keeps every
    // entry's kind. Objects of any other type have no element name and cannot be written.
    @XmlElements({
        @XmlElement(name = "SELECTION-TABLE-SNREF", type = SNREF.class),
        @XmlElement(name = "SELECTION-TABLE-REF", type = ODXLINK.class)
    })
    protected List<Object> selectiontablerefOrSELECTIONTABLESNREF;

    /**
     * Gets the value of the selectiontablerefOrSELECTIONTABLESNREF property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the selectiontablerefOrSELECTIONTABLESNREF property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSELECTIONTABLEREFOrSELECTIONTABLESNREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNREF }
     * {@link ODXLINK }
     * 
     * 
     */
    public List<Object> getSELECTIONTABLEREFOrSELECTIONTABLESNREF() {
        // The schema choice needs at least one entry, but the list may be empty. Reading leaves
        // the field null when no reference appears, so the list is created here to avoid returning
        // null.
        if (selectiontablerefOrSELECTIONTABLESNREF == null) {
            selectiontablerefOrSELECTIONTABLESNREF = new ArrayList<Object>();
        }
        return this.selectiontablerefOrSELECTIONTABLESNREF;
    }

}
