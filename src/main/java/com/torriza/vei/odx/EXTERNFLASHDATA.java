package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EXTERN-FLASHDATA complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EXTERN-FLASHDATA">
 *   &lt;complexContent>
 *     &lt;extension base="{}FLASHDATA">
 *       &lt;sequence>
 *         &lt;element ref="{}DATAFILE"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EXTERN-FLASHDATA", propOrder = {"datafile"})
public class EXTERNFLASHDATA
        extends FLASHDATA {

    // JAXB writes the FLASHDATA superclass elements first, so DATAFILE comes after
    // ENCRYPT-COMPRESS-METHOD, matching the schema extension. Required, yet null is accepted and
    // then omitted.
    @XmlElement(name = "DATAFILE", required = true)
    protected DATAFILE datafile;

    /**
     * Gets the value of the datafile property.
     *
     * @return possible object is {@link DATAFILE }
     *
     */
    public DATAFILE getDATAFILE() {
        return datafile;
    }

    /**
     * Sets the value of the datafile property.
     *
     * @param value allowed object is {@link DATAFILE }
     *
     */
    public void setDATAFILE(DATAFILE value) {
        this.datafile = value;
    }

}
