package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FLASH-CLASS-REFS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FLASH-CLASS-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FLASH-CLASS-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FLASH-CLASS-REFS", propOrder = {"flashclassref"})
public class FLASHCLASSREFS {

    // The schema requires one or more FLASH-CLASS-REF, but nothing here rejects an empty list.
    // Empty output has no child elements.
    @XmlElement(name = "FLASH-CLASS-REF", required = true)
    protected List<ODXLINK> flashclassref;

    /**
     * Gets the value of the flashclassref property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the flashclassref property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFLASHCLASSREF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ODXLINK }
     *
     *
     */
    public List<ODXLINK> getFLASHCLASSREF() {
        // The list is created on first use so the getter never returns null. The unmarshaller sets
        // the field directly instead of calling this method.
        if (flashclassref == null) {
            flashclassref = new ArrayList<ODXLINK>();
        }
        return this.flashclassref;
    }

}
