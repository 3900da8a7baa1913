package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ENV-DATA-REFS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ENV-DATA-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ENV-DATA-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA-REFS", propOrder = {"envdataref"})
public class ENVDATAREFS {

    // The schema asks for at least one ENV-DATA-REF, but JAXB does not check that when
    // marshalling. A null or empty list writes no ENV-DATA-REF elements at all.
    @XmlElement(name = "ENV-DATA-REF", required = true)
    protected List<ODXLINK> envdataref;

    /**
     * Gets the value of the envdataref property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the envdataref property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getENVDATAREF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ODXLINK }
     *
     *
     */
    public List<ODXLINK> getENVDATAREF() {
        // The list is created on first access, so this getter never returns null. With field
        // access, JAXB fills the field directly and never goes through this getter.
        if (envdataref == null) {
            envdataref = new ArrayList<ODXLINK>();
        }
        return this.envdataref;
    }

}
