package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FUNCT-CLASSS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FUNCT-CLASSS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FUNCT-CLASS" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCT-CLASSS", propOrder = {"functclass"})
public class FUNCTCLASSS {

    // The schema asks for one or more FUNCT-CLASS, but nothing here enforces it. An empty list
    // marshals with no FUNCT-CLASS elements.
    @XmlElement(name = "FUNCT-CLASS", required = true)
    protected List<FUNCTCLASS> functclass;

    /**
     * Gets the value of the functclass property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the functclass property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFUNCTCLASS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link FUNCTCLASS
     * }
     *
     *
     */
    public List<FUNCTCLASS> getFUNCTCLASS() {
        // The list is created on demand so callers can add to it directly. JAXB sets the field
        // itself and does not call this method.
        if (functclass == null) {
            functclass = new ArrayList<FUNCTCLASS>();
        }
        return this.functclass;
    }

}
