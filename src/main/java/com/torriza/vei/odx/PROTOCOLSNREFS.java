package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PROTOCOL-SNREFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROTOCOL-SNREFS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PROTOCOL-SNREF" type="{}SNREF" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROTOCOL-SNREFS", propOrder = {
    "protocolsnref"
})
public class PROTOCOLSNREFS {

    // The schema requires at least one PROTOCOL-SNREF. The field is null until unmarshalling fills
    // it or the getter runs.
    @XmlElement(name = "PROTOCOL-SNREF", required = true)
    protected List<SNREF> protocolsnref;

    /**
     * Gets the value of the protocolsnref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the protocolsnref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPROTOCOLSNREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNREF }
     * 
     * 
     */
    public List<SNREF> getPROTOCOLSNREF() {
        // Creating the list on first access means this never returns null. Leaving it empty writes
        // no PROTOCOL-SNREF element, short of the schema's one.
        if (protocolsnref == null) {
            protocolsnref = new ArrayList<SNREF>();
        }
        return this.protocolsnref;
    }

}
