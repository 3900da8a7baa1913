package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements inherited from FIELD are written before DATA-OBJECT-PROP-REF.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYNAMIC-ENDMARKER-FIELD", propOrder = {
    "dataobjectpropref"
})
public class DYNAMICENDMARKERFIELD
    extends FIELD
{

    // Typed as DYNENDDOPREF rather than a bare link, so the reference also carries its
    // TERMINATION-VALUE.
    @XmlElement(name = "DATA-OBJECT-PROP-REF", required = true)
    protected DYNENDDOPREF dataobjectpropref;

    /**
     * Gets the value of the dataobjectpropref property.
     * 
     * @return
     *     possible object is
     *     {@link DYNENDDOPREF }
     *     
     */
    public DYNENDDOPREF getDATAOBJECTPROPREF() {
        return dataobjectpropref;
    }

    /**
     * Sets the value of the dataobjectpropref property.
     * 
     * @param value
     *     allowed object is
     *     {@link DYNENDDOPREF }
     *     
     */
    public void setDATAOBJECTPROPREF(DYNENDDOPREF value) {
        this.dataobjectpropref = value;
    }

}
