package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SUB-COMPONENT-PATTERNS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENT-PATTERNS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SUB-COMPONENT-PATTERN" type="{}SUB-COMPONENT-PATTERN" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENT-PATTERNS", propOrder = "subcomponentpattern")
public class SUBCOMPONENTPATTERNS {

    /**
     * The element name SUB-COMPONENT-PATTERN is the type name SUB-COMPONENT-PATTERN. It
     * must match the documents exactly, or those elements are not bound into this list.
     */
    @XmlElement(name = "SUB-COMPONENT-PATTERN", required = true)
    protected List<SUBCOMPONENTPATTERN> subcomponentpattern;

    /**
     * Gets the value of the subcomponentpattern property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the subcomponentpattern property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSUBCOMPONENTPATTERN().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SUBCOMPONENTPATTERN }
     * 
     * 
     */
    public List<SUBCOMPONENTPATTERN> getSUBCOMPONENTPATTERN() {
        // Creating the list on demand means callers never get null. The schema requires at least
        // one item, so add one before marshalling.
        if (subcomponentpattern == null) {
            subcomponentpattern = new ArrayList<SUBCOMPONENTPATTERN>();
        }
        return subcomponentpattern;
    }

}
