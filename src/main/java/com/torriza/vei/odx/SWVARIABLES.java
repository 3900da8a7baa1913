package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SW-VARIABLES complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SW-VARIABLES"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SW-VARIABLE" type="{}SW-VARIABLE" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SW-VARIABLES", propOrder = "swvariable")
public class SWVARIABLES {

    /**
     * Stays null until the getter first runs. The schema needs at least one SW-VARIABLE, so
     * callers must add an item before marshalling.
     */
    @XmlElement(name = "SW-VARIABLE", required = true)
    protected List<SWVARIABLE> swvariable;

    /**
     * Gets the value of the swvariable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the swvariable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSWVARIABLE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SWVARIABLE }
     * 
     * 
     */
    public List<SWVARIABLE> getSWVARIABLE() {
        // Creating the list on demand means callers never get null. Every later call returns this
        // same list, so changes made through it stay in the object.
        if (swvariable == null) {
            swvariable = new ArrayList<SWVARIABLE>();
        }
        return swvariable;
    }

}
