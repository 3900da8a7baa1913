package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASE-VARIANT-PATTERN complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-VARIANT-PATTERN", propOrder = {
    "matchingbasevariantparameters"
})
public class BASEVARIANTPATTERN {

    // This element is required, but it can still be null after reading incomplete input or after
    // setting null. Callers must check for null.
    @javax.xml.bind.annotation.XmlElement(name = "MATCHING-BASE-VARIANT-PARAMETERS", required = true)
    protected MATCHINGBASEVARIANTPARAMETERS matchingbasevariantparameters;

    /**
     * Gets the value of the matchingbasevariantparameters property.
     * 
     * @return
     *     possible object is
     *     {@link MATCHINGBASEVARIANTPARAMETERS }
     *     
     */
    public MATCHINGBASEVARIANTPARAMETERS getMATCHINGBASEVARIANTPARAMETERS() {
        // May return null; see the field.
        return matchingbasevariantparameters;
    }

    /**
     * Sets the value of the matchingbasevariantparameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link MATCHINGBASEVARIANTPARAMETERS }
     *     
     */
    public void setMATCHINGBASEVARIANTPARAMETERS(MATCHINGBASEVARIANTPARAMETERS value) {
        this.matchingbasevariantparameters = value;
    }

}
