package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for OPTION-ITEMS complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OPTION-ITEMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}OPTION-ITEM" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OPTION-ITEMS", propOrder = {
    "optionitem"
})
public class OPTIONITEMS {

    // The schema requires at least one OPTION-ITEM. The list may be empty in memory, and it is
    // then written as no elements.
    @XmlElement(name = "OPTION-ITEM", required = true)
    protected List<OPTIONITEM> optionitem;

    /**
     * Gets the value of the optionitem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the OPTIONITEM property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOPTIONITEM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OPTIONITEM }
     * 
     * 
     */
    public List<OPTIONITEM> getOPTIONITEM() {
        // The list is created on first access, so callers can always add to it directly.
        if (optionitem == null) {
            optionitem = new ArrayList<OPTIONITEM>();
        }
        return this.optionitem;
    }

}
