package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IDENT-VALUES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IDENT-VALUES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="IDENT-VALUE" type="{}IDENT-VALUE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDENT-VALUES", propOrder = {
    "identvalue"
})
public class IDENTVALUES {

    // The required flag only marks the schema. Nothing stops an IDENT-VALUES with no entries from
    // being read or written.
    @XmlElement(name = "IDENT-VALUE", required = true)
    protected List<IDENTVALUE> identvalue;

    /**
     * Gets the value of the identvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the identvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIDENTVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IDENTVALUE }
     * 
     * 
     */
    public List<IDENTVALUE> getIDENTVALUE() {
        // The list is created on first access, so callers never see null. An absent element list
        // reads back as empty.
        if (identvalue == null) {
            identvalue = new ArrayList<IDENTVALUE>();
        }
        return this.identvalue;
    }

}
