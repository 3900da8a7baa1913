package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for STATIC-FIELDS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATIC-FIELDS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="STATIC-FIELD" type="{}STATIC-FIELD" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATIC-FIELDS", propOrder = "staticfield")
public class STATICFIELDS {

    /**
     * Stays null until the getter first runs. The schema needs at least one STATIC-FIELD, so
     * callers must add an item before marshalling.
     */
    @XmlElement(name = "STATIC-FIELD", required = true)
    protected List<STATICFIELD> staticfield;

    /**
     * Gets the value of the staticfield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the staticfield property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSTATICFIELD().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link STATICFIELD }
     * 
     * 
     */
    public List<STATICFIELD> getSTATICFIELD() {
        // Creating the list on demand means callers never get null. Every later call returns the
        // same instance, so additions stick.
        if (staticfield == null) {
            staticfield = new ArrayList<STATICFIELD>();
        }
        return staticfield;
    }

}
