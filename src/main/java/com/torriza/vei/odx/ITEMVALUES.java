package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ITEM-VALUES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ITEM-VALUES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ITEM-VALUE" type="{}ITEM-VALUE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ITEM-VALUES", propOrder = {
    "itemvalue"
})
public class ITEMVALUES {

    // The required flag only marks the schema. An ITEM-VALUES with no entries is still read and
    // written.
    @XmlElement(name = "ITEM-VALUE", required = true)
    protected List<ITEMVALUE> itemvalue;

    /**
     * Gets the value of the itemvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the itemvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getITEMVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ITEMVALUE }
     * 
     * 
     */
    public List<ITEMVALUE> getITEMVALUE() {
        // The list is created on first access, so callers never get null. An absent element list
        // reads back as empty.
        if (itemvalue == null) {
            itemvalue = new ArrayList<ITEMVALUE>();
        }
        return this.itemvalue;
    }

}
