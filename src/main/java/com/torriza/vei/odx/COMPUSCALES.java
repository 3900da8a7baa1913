package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Liste der Bereiche fuer Konvertierung
 * 
 * 
 * <p>Java class for COMPU-SCALES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-SCALES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPU-SCALE" type="{}COMPU-SCALE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-SCALES", propOrder = {
        "compuscale"
})
public class COMPUSCALES {

    // Entries keep document order and are filled by field access during unmarshalling. The field
    // stays null when no COMPU-SCALE children were read.
    @XmlElement(name = "COMPU-SCALE", required = true)
    protected List<COMPUSCALE> compuscale;

    /**
     * Gets the value of the compuscale property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the compuscale property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPUSCALE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPUSCALE }
     * 
     * 
     */
    public List<COMPUSCALE> getCOMPUSCALE() {
        // getCOMPUSCALE never returns null. An empty list writes no COMPU-SCALE elements, while
        // the schema requires at least one.
        if (compuscale == null) {
            compuscale = new ArrayList<COMPUSCALE>();
        }
        return this.compuscale;
    }

}
