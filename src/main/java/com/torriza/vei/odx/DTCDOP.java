package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so the names in propOrder must match the field names. Elements
 * inherited from DOPBASE are written before these five, which then follow in the order listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC-DOP", propOrder = {
    "diagcodedtype",
    "physicaltype",
    "compumethod",
    "dtcs",
    "linkeddtcdops"
})
public class DTCDOP
    extends DOPBASE
{

    // required is not checked when reading without a schema, so a document lacking DIAG-CODED-TYPE
    // leaves this field null. The same holds for the next three required elements.
    @XmlElement(name = "DIAG-CODED-TYPE", required = true)
    protected DIAGCODEDTYPE diagcodedtype;
    @XmlElement(name = "PHYSICAL-TYPE", required = true)
    protected PHYSICALTYPE physicaltype;
    @XmlElement(name = "COMPU-METHOD", required = true)
    protected COMPUMETHOD compumethod;
    @XmlElement(name = "DTCS", required = true)
    protected DTCS dtcs;
    // Optional; while null, no LINKED-DTC-DOPS element is written.
    @XmlElement(name = "LINKED-DTC-DOPS")
    protected LINKEDDTCDOPS linkeddtcdops;
    // Boxed Boolean so that an absent attribute stays null and is not written back on output.
    @XmlAttribute(name = "IS-VISIBLE")
    protected Boolean isvisible;

    /**
     * Gets the value of the compumethod property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUMETHOD }
     *     
     */
    public COMPUMETHOD getCOMPUMETHOD() {
        return compumethod;
    }

    /**
     * Gets the value of the diagcodedtype property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public DIAGCODEDTYPE getDIAGCODEDTYPE() {
        return diagcodedtype;
    }

    /**
     * Gets the value of the dtcs property.
     * 
     * @return
     *     possible object is
     *     {@link DTCS }
     *     
     */
    public DTCS getDTCS() {
        return dtcs;
    }

    /**
     * Gets the value of the linkeddtcdops property.
     * 
     * @return
     *     possible object is
     *     {@link LINKEDDTCDOPS }
     *     
     */
    public LINKEDDTCDOPS getLINKEDDTCDOPS() {
        return linkeddtcdops;
    }

    /**
     * Gets the value of the physicaltype property.
     * 
     * @return
     *     possible object is
     *     {@link PHYSICALTYPE }
     *     
     */
    public PHYSICALTYPE getPHYSICALTYPE() {
        return physicaltype;
    }

    /**
     * Gets the value of the isvisible property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isISVISIBLE() {
        // An absent attribute reads as false, so this getter cannot tell a missing IS-VISIBLE from
        // IS-VISIBLE="false".
        if (isvisible == null) {
            return false;
        } else {
            return isvisible;
        }
    }

    /**
     * Sets the value of the compumethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUMETHOD }
     *     
     */
    public void setCOMPUMETHOD(COMPUMETHOD value) {
        this.compumethod = value;
    }

    /**
     * Sets the value of the diagcodedtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public void setDIAGCODEDTYPE(DIAGCODEDTYPE value) {
        this.diagcodedtype = value;
    }

    /**
     * Sets the value of the dtcs property.
     * 
     * @param value
     *     allowed object is
     *     {@link DTCS }
     *     
     */
    public void setDTCS(DTCS value) {
        this.dtcs = value;
    }

    /**
     * Sets the value of the isvisible property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setISVISIBLE(Boolean value) {
        // Null removes the attribute on output, while isISVISIBLE still reports false.
        this.isvisible = value;
    }

    /**
     * Sets the value of the linkeddtcdops property.
     * 
     * @param value
     *     allowed object is
     *     {@link LINKEDDTCDOPS }
     *     
     */
    public void setLINKEDDTCDOPS(LINKEDDTCDOPS value) {
        this.linkeddtcdops = value;
    }

    /**
     * Sets the value of the physicaltype property.
     * 
     * @param value
     *     allowed object is
     *     {@link PHYSICALTYPE }
     *     
     */
    public void setPHYSICALTYPE(PHYSICALTYPE value) {
        this.physicaltype = value;
    }

}
