package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ENV-DATAS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ENV-DATAS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ENV-DATA" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATAS", propOrder = {"envdata"})
public class ENVDATAS {

    // The schema asks for at least one ENV-DATA, but nothing here enforces it. A null or empty
    // list marshals with no ENV-DATA child elements.
    @XmlElement(name = "ENV-DATA", required = true)
    protected List<ENVDATA> envdata;

    /**
     * Gets the value of the envdata property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the envdata property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getENVDATA().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ENVDATA }
     *
     *
     */
    public List<ENVDATA> getENVDATA() {
        // Lazy creation means callers can add to the result without a null check. The unmarshaller
        // writes the field itself, so this runs only for callers.
        if (envdata == null) {
            envdata = new ArrayList<ENVDATA>();
        }
        return this.envdata;
    }

}
