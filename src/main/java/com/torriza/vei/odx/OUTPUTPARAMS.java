package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for OUTPUT-PARAMS complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OUTPUT-PARAMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}OUTPUT-PARAM" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OUTPUT-PARAMS", propOrder = {
    "outputparam"
})
public class OUTPUTPARAMS {

    // The schema requires at least one OUTPUT-PARAM. An empty list is not rejected here and
    // marshals to no elements.
    @XmlElement(name = "OUTPUT-PARAM", required = true)
    protected List<OUTPUTPARAM> outputparam;

    /**
     * Gets the value of the outputparam property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the OUTPUTPARAM property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOUTPUTPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OUTPUTPARAM }
     * 
     * 
     */
    public List<OUTPUTPARAM> getOUTPUTPARAM() {
        // Lazy creation means a freshly unmarshalled object without entries returns an empty, live
        // list rather than null.
        if (outputparam == null) {
            outputparam = new ArrayList<OUTPUTPARAM>();
        }
        return this.outputparam;
    }

}
