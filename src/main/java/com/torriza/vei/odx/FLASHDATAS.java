package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FLASHDATAS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FLASHDATAS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FLASHDATA" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FLASHDATAS", propOrder = {"flashdata"})
public class FLASHDATAS {

    // Entries have the abstract FLASHDATA type, so each must be an INTERNFLASHDATA or
    // EXTERNFLASHDATA instance. An empty list writes nothing, though the schema needs one.
    @XmlElement(name = "FLASHDATA", required = true)
    protected List<FLASHDATA> flashdata;

    /**
     * Gets the value of the flashdata property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the flashdata property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFLASHDATA().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link INTERNFLASHDATA } {@link EXTERNFLASHDATA } {@link FLASHDATA }
     *
     *
     */
    public List<FLASHDATA> getFLASHDATA() {
        // The list is created on first call so the result is never null. JAXB populates the field
        // directly when unmarshalling.
        if (flashdata == null) {
            flashdata = new ArrayList<FLASHDATA>();
        }
        return this.flashdata;
    }

}
