package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LAYER-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LAYER-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LAYER-REF" type="{}ODXLINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LAYER-REFS", propOrder = {
    "layerref"
})
public class LAYERREFS {

    // Entries are unresolved ODXLINKs kept in document order. The required flag is not checked, so
    // the list can be empty.
    @XmlElement(name = "LAYER-REF", required = true)
    protected List<ODXLINK> layerref;

    /**
     * Gets the value of the layerref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the layerref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLAYERREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getLAYERREF() {
        // The list is created on first access, so callers never get null. No LAYER-REF elements
        // gives an empty list.
        if (layerref == null) {
            layerref = new ArrayList<ODXLINK>();
        }
        return this.layerref;
    }

}
