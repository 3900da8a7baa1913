package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for OPTION-ITEM complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OPTION-ITEM">
 *   &lt;complexContent>
 *     &lt;extension base="{}CONFIG-ITEM">
 *       &lt;sequence>
 *         &lt;element ref="{}PHYSICAL-DEFAULT-VALUE" minOccurs="0"/>
 *         &lt;element ref="{}ITEM-VALUES" minOccurs="0"/>
 *         &lt;element ref="{}WRITE-AUDIENCE" minOccurs="0"/>
 *         &lt;element ref="{}READ-AUDIENCE" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OPTION-ITEM", propOrder = {
    "physicaldefaultvalue",
    "itemvalues",
    "writeaudience",
    "readaudience"
})
public class OPTIONITEM
    extends CONFIGITEM
{

    // All four elements are optional, so each getter may return null. They are written after the
    // CONFIGITEM properties, in the propOrder sequence.
    @XmlElement(name = "PHYSICAL-DEFAULT-VALUE")
    protected String physicaldefaultvalue;
    @XmlElement(name = "ITEM-VALUES")
    protected ITEMVALUES itemvalues;
    // The read and write audiences share the AUDIENCE type and are told apart only by element
    // name. Swapping the two names would swap their meanings for every file read.
    @XmlElement(name = "WRITE-AUDIENCE")
    protected AUDIENCE writeaudience;
    @XmlElement(name = "READ-AUDIENCE")
    protected AUDIENCE readaudience;

    /**
     * Gets the value of the itemvalues property.
     * 
     * @return
     *     possible object is
     *     {@link ITEMVALUES }
     *     
     */
    public ITEMVALUES getITEMVALUES() {
        return itemvalues;
    }

    /**
     * Gets the value of the physicaldefaultvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPHYSICALDEFAULTVALUE() {
        // The default value is kept as raw text. This class does not convert it to any physical
        // type.
        return physicaldefaultvalue;
    }

    /**
     * Gets the value of the readaudience property.
     * 
     * @return
     *     possible object is
     *     {@link AUDIENCE }
     *     
     */
    public AUDIENCE getREADAUDIENCE() {
        return readaudience;
    }

    /**
     * Gets the value of the writeaudience property.
     * 
     * @return
     *     possible object is
     *     {@link AUDIENCE }
     *     
     */
    public AUDIENCE getWRITEAUDIENCE() {
        return writeaudience;
    }

    /**
     * Sets the value of the itemvalues property.
     * 
     * @param value
     *     allowed object is
     *     {@link ITEMVALUES }
     *     
     */
    public void setITEMVALUES(ITEMVALUES value) {
        this.itemvalues = value;
    }

    /**
     * Sets the value of the physicaldefaultvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPHYSICALDEFAULTVALUE(String value) {
        this.physicaldefaultvalue = value;
    }

    /**
     * Sets the value of the readaudience property.
     * 
     * @param value
     *     allowed object is
     *     {@link AUDIENCE }
     *     
     */
    public void setREADAUDIENCE(AUDIENCE value) {
        this.readaudience = value;
    }

    /**
     * Sets the value of the writeaudience property.
     * 
     * @param value
     *     allowed object is
     *     {@link AUDIENCE }
     *     
     */
    public void setWRITEAUDIENCE(AUDIENCE value) {
        this.writeaudience = value;
    }

}
