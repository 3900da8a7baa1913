package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes DIAGLAYER's elements before these two. This propOrder orders only the fields
 * declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-SHARED-DATA", propOrder = {
    "diagvariables",
    "variablegroups"
})
public class ECUSHAREDDATA
    extends DIAGLAYER
{

    // Optional; null when DIAG-VARIABLES is absent. A null value is left out on marshal.
    @XmlElement(name = "DIAG-VARIABLES")
    protected DIAGVARIABLES diagvariables;
    // Optional; null when VARIABLE-GROUPS is absent. Written after DIAG-VARIABLES.
    @XmlElement(name = "VARIABLE-GROUPS")
    protected VARIABLEGROUPS variablegroups;

    /**
     * Gets the value of the diagvariables property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGVARIABLES }
     *     
     */
    public DIAGVARIABLES getDIAGVARIABLES() {
        return diagvariables;
    }

    /**
     * Gets the value of the variablegroups property.
     * 
     * @return
     *     possible object is
     *     {@link VARIABLEGROUPS }
     *     
     */
    public VARIABLEGROUPS getVARIABLEGROUPS() {
        return variablegroups;
    }

    /**
     * Sets the value of the diagvariables property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGVARIABLES }
     *     
     */
    public void setDIAGVARIABLES(DIAGVARIABLES value) {
        this.diagvariables = value;
    }

    /**
     * Sets the value of the variablegroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link VARIABLEGROUPS }
     *     
     */
    public void setVARIABLEGROUPS(VARIABLEGROUPS value) {
        this.variablegroups = value;
    }

}
