package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FLASH-CLASSS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FLASH-CLASSS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FLASH-CLASS" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FLASH-CLASSS", propOrder = {"flashclass"})
public class FLASHCLASSS {

    // The schema requires one or more FLASH-CLASS, but an empty list is accepted here and marshals
    // with no FLASH-CLASS elements.
    @XmlElement(name = "FLASH-CLASS", required = true)
    protected List<FLASHCLASS> flashclass;

    /**
     * Gets the value of the flashclass property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the flashclass property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFLASHCLASS().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link FLASHCLASS
     * }
     *
     *
     */
    public List<FLASHCLASS> getFLASHCLASS() {
        // The list is created lazily so callers can add without a null check. Field access means
        // JAXB bypasses this method when reading.
        if (flashclass == null) {
            flashclass = new ArrayList<FLASHCLASS>();
        }
        return this.flashclass;
    }

}
