package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SYSTEM-ITEMS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SYSTEM-ITEMS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SYSTEM-ITEM" type="{}SYSTEM-ITEM" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SYSTEM-ITEMS", propOrder = "systemitem")
public class SYSTEMITEMS {

    /**
     * Stays null until the getter first runs. The schema needs at least one SYSTEM-ITEM, so
     * callers must add an item before marshalling.
     */
    @XmlElement(name = "SYSTEM-ITEM", required = true)
    protected List<SYSTEMITEM> systemitem;

    /**
     * Gets the value of the systemitem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the systemitem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSYSTEMITEM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SYSTEMITEM }
     * 
     * 
     */
    public List<SYSTEMITEM> getSYSTEMITEM() {
        // Creating the list on demand means callers never get null. Every later call returns this
        // same list, so changes made through it stay in the object.
        if (systemitem == null) {
            systemitem = new ArrayList<SYSTEMITEM>();
        }
        return systemitem;
    }

}
