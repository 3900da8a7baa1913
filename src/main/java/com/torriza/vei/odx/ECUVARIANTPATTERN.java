package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a single required child and no attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANT-PATTERN", propOrder = {
    "matchingparameters"
})
public class ECUVARIANTPATTERN {

    // A pattern read without schema validation can lack MATCHING-PARAMETERS, so the getter may
    // return null.
    @XmlElement(name = "MATCHING-PARAMETERS", required = true)
    protected MATCHINGPARAMETERS matchingparameters;

    /**
     * Gets the value of the matchingparameters property.
     * 
     * @return
     *     possible object is
     *     {@link MATCHINGPARAMETERS }
     *     
     */
    public MATCHINGPARAMETERS getMATCHINGPARAMETERS() {
        return matchingparameters;
    }

    /**
     * Sets the value of the matchingparameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link MATCHINGPARAMETERS }
     *     
     */
    public void setMATCHINGPARAMETERS(MATCHINGPARAMETERS value) {
        // Accepts null; marshal then omits MATCHING-PARAMETERS even though it is required.
        this.matchingparameters = value;
    }

}
