package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes BASICSTRUCTURE's elements before these two, in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA", propOrder = {
    "allvalue",
    "dtcvalues"
})
public class ENVDATA
    extends BASICSTRUCTURE
{

    // Optional. Nothing here stops ALL-VALUE and DTC-VALUES from both being set or both being
    // absent; marshal writes whichever are non-null.
    @XmlElement(name = "ALL-VALUE")
    protected ALLVALUE allvalue;
    // Optional; null when DTC-VALUES is absent.
    @XmlElement(name = "DTC-VALUES")
    protected DTCVALUES dtcvalues;

    /**
     * Gets the value of the allvalue property.
     * 
     * @return
     *     possible object is
     *     {@link ALLVALUE }
     *     
     */
    public ALLVALUE getALLVALUE() {
        return allvalue;
    }

    /**
     * Gets the value of the dtcvalues property.
     * 
     * @return
     *     possible object is
     *     {@link DTCVALUES }
     *     
     */
    public DTCVALUES getDTCVALUES() {
        return dtcvalues;
    }

    /**
     * Sets the value of the allvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link ALLVALUE }
     *     
     */
    public void setALLVALUE(ALLVALUE value) {
        this.allvalue = value;
    }

    /**
     * Sets the value of the dtcvalues property.
     * 
     * @param value
     *     allowed object is
     *     {@link DTCVALUES }
     *     
     */
    public void setDTCVALUES(DTCVALUES value) {
        this.dtcvalues = value;
    }

}
