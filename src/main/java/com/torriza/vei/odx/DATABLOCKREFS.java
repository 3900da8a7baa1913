package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * List of REF to DATABLOCK
 * 
 * 
 * <p>Java class for DATABLOCK-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DATABLOCK-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DATABLOCK-REF" type="{}ODXLINK" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATABLOCK-REFS", propOrder = {
        "datablockref"
})
public class DATABLOCKREFS {

    // Links keep document order and are filled by field access during unmarshalling. The field
    // stays null when no DATABLOCK-REF was read.
    @XmlElement(name = "DATABLOCK-REF", required = true)
    protected List<ODXLINK> datablockref;

    /**
     * Gets the value of the datablockref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datablockref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDATABLOCKREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getDATABLOCKREF() {
        // The getter creates the list on demand, so it never returns null. An empty list writes no
        // DATABLOCK-REF, though the schema requires at least one.
        if (datablockref == null) {
            datablockref = new ArrayList<ODXLINK>();
        }
        return this.datablockref;
    }

}
