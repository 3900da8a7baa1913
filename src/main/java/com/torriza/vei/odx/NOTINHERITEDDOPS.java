package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-DOPS complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-DOPS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-DOP" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-DOPS", propOrder = {
    "notinheriteddop"
})
public class NOTINHERITEDDOPS {

    // The schema wants at least one NOT-INHERITED-DOP. The required flag only shapes a generated
    // schema, and nothing in this class rejects an empty list before marshalling.
    @XmlElement(name = "NOT-INHERITED-DOP", required = true)
    protected List<NOTINHERITEDDOP> notinheriteddop;

    /**
     * Gets the value of the notinheriteddop property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the NOTINHERITEDDOP property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNOTINHERITEDDOP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NOTINHERITEDDOP }
     * 
     * 
     */
    public List<NOTINHERITEDDOP> getNOTINHERITEDDOP() {
        // JAXB fills the field directly, so the field stays null after reading a document with no
        // entries. Creating the list here means callers never get null back.
        if (notinheriteddop == null) {
            notinheriteddop = new ArrayList<NOTINHERITEDDOP>();
        }
        return this.notinheriteddop;
    }

}
