package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes COMPLEXDOP's elements first, then these three in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENV-DATA-DESC", propOrder = {
    "paramsnref",
    "paramsnpathref",
    "envdatarefs"
})
public class ENVDATADESC
    extends COMPLEXDOP
{

    // PARAM-SNREF and PARAM-SNPATHREF are both optional and unchecked here. Code may set both or
    // neither, and marshal writes whichever are non-null.
    @XmlElement(name = "PARAM-SNREF")
    protected SNREF paramsnref;
    // Optional; null when PARAM-SNPATHREF is absent.
    @XmlElement(name = "PARAM-SNPATHREF")
    protected SNPATHREF paramsnpathref;
    // Required, but null after reading a document that lacks ENV-DATA-REFS unless a schema is set.
    @XmlElement(name = "ENV-DATA-REFS", required = true)
    protected ENVDATAREFS envdatarefs;

    /**
     * Gets the value of the envdatarefs property.
     * 
     * @return
     *     possible object is
     *     {@link ENVDATAREFS }
     *     
     */
    public ENVDATAREFS getENVDATAREFS() {
        return envdatarefs;
    }

    /**
     * Gets the value of the paramsnpathref property.
     * 
     * @return
     *     possible object is
     *     {@link SNPATHREF }
     *     
     */
    public SNPATHREF getPARAMSNPATHREF() {
        return paramsnpathref;
    }

    /**
     * Gets the value of the paramsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getPARAMSNREF() {
        return paramsnref;
    }

    /**
     * Sets the value of the envdatarefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link ENVDATAREFS }
     *     
     */
    public void setENVDATAREFS(ENVDATAREFS value) {
        // Accepts null; marshal then omits ENV-DATA-REFS despite it being required.
        this.envdatarefs = value;
    }

    /**
     * Sets the value of the paramsnpathref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNPATHREF }
     *     
     */
    public void setPARAMSNPATHREF(SNPATHREF value) {
        this.paramsnpathref = value;
    }

    /**
     * Sets the value of the paramsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setPARAMSNREF(SNREF value) {
        this.paramsnref = value;
    }

}
