package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-VARIABLES complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-VARIABLES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-VARIABLE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-VARIABLES", propOrder = {
    "notinheritedvariable"
})
public class NOTINHERITEDVARIABLES {

    // The element name NOT-INHERITED-VARIABLE is matched exactly as the schema fragment spells it.
    // Entries under any other spelling would not be bound into this list.
    @XmlElement(name = "NOT-INHERITED-VARIABLE", required = true)
    protected List<NOTINHERITEDVARIABLE> notinheritedvariable;

    /**
     * Gets the value of the notinheritedvariable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the NOTINHERITEDVARIABLE property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNOTINHERITEDVARIABLE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NOTINHERITEDVARIABLE }
     * 
     * 
     */
    public List<NOTINHERITEDVARIABLE> getNOTINHERITEDVARIABLE() {
        // The list is created lazily, so an unmarshalled object without entries still returns an
        // empty list rather than null.
        if (notinheritedvariable == null) {
            notinheritedvariable = new ArrayList<NOTINHERITEDVARIABLE>();
        }
        return this.notinheritedvariable;
    }

}
