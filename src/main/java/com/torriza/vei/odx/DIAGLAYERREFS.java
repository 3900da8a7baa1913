package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Collection of {@link DIAGLAYER}s that are referenced by the
 * 			 {@link FUNCTIONALGROUP}.
 * 			
 * 
 * <p>Java class for DIAG-LAYER-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-LAYER-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}DIAG-LAYER-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-LAYER-REFS", propOrder = {
    "diaglayerref"
})
public class DIAGLAYERREFS {

    // The schema expects at least one DIAG-LAYER-REF. The entries are ODXLINK objects, so they
    // only name the layers and do not hold them.
    @XmlElement(name = "DIAG-LAYER-REF", required = true)
    protected List<ODXLINK> diaglayerref;

    /**
     * Gets the value of the diaglayerref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the diaglayerref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDIAGLAYERREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     * @return
     *     The value of the diaglayerref property.
     */
    public List<ODXLINK> getDIAGLAYERREF() {
        // Lazy creation means this getter never returns null. There is no setter, so callers
        // change entries through the returned list.
        if (diaglayerref == null) {
            diaglayerref = new ArrayList<ODXLINK>();
        }
        // The live list is returned, so edits affect what this object marshals.
        return this.diaglayerref;
    }

}
