package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SUB-COMPONENTS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENTS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SUB-COMPONENT" type="{}SUB-COMPONENT" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENTS", propOrder = "subcomponent")
public class SUBCOMPONENTS {

    /**
     * Stays null until the getter first runs. The schema needs at least one SUB-COMPONENT, so
     * callers must add an item before marshalling.
     */
    @XmlElement(name = "SUB-COMPONENT", required = true)
    protected List<SUBCOMPONENT> subcomponent;

    /**
     * Gets the value of the subcomponent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the subcomponent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSUBCOMPONENT().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SUBCOMPONENT }
     * 
     * 
     */
    public List<SUBCOMPONENT> getSUBCOMPONENT() {
        // Creating the list on demand means callers never get null. Every later call returns this
        // same list, so changes made through it stay in the object.
        if (subcomponent == null) {
            subcomponent = new ArrayList<SUBCOMPONENT>();
        }
        return subcomponent;
    }

}
