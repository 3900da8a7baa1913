package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-TABLES complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-TABLES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-TABLE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-TABLES", propOrder = {
    "notinheritedtable"
})
public class NOTINHERITEDTABLES {

    // The schema requires one or more entries. The list may still be empty in memory, and nothing
    // here checks that before marshalling.
    @XmlElement(name = "NOT-INHERITED-TABLE", required = true)
    protected List<NOTINHERITEDTABLE> notinheritedtable;

    /**
     * Gets the value of the notinheritedtable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the NOTINHERITEDTABLE property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNOTINHERITEDTABLE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NOTINHERITEDTABLE }
     * 
     * 
     */
    public List<NOTINHERITEDTABLE> getNOTINHERITEDTABLE() {
        // Every call returns the same list, so additions made through it are what get marshalled.
        // Handing out a copy instead would silently lose them.
        if (notinheritedtable == null) {
            notinheritedtable = new ArrayList<NOTINHERITEDTABLE>();
        }
        return this.notinheritedtable;
    }

}
