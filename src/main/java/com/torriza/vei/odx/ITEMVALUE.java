package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ITEM-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ITEM-VALUE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PHYS-CONSTANT-VALUE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MEANING" type="{}TEXT" minOccurs="0"/>
 *         &lt;element name="KEY" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RULE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DESCRIPTION" type="{}TEXT" minOccurs="0"/>
 *         &lt;element name="SDGS" type="{}SDGS" minOccurs="0"/>
 *         &lt;element name="AUDIENCE" type="{}AUDIENCE" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ITEM-VALUE", propOrder = {
    "physconstantvalue",
    "meaning",
    "key",
    "rule",
    "description",
    "sdgs",
    "audience"
})
public class ITEMVALUE {

    // Elements are written in propOrder, which follows the schema sequence. Reordering these field
    // declarations does not change the output. This field is required by the schema but null if
    // missing when read.
    @XmlElement(name = "PHYS-CONSTANT-VALUE", required = true)
    protected String physconstantvalue;
    // Optional TEXT, and null when MEANING is absent. It is a separate element from DESCRIPTION
    // even though both share one type.
    @XmlElement(name = "MEANING")
    protected TEXT meaning;
    // Optional plain string, and null when absent. It is not parsed or checked here.
    @XmlElement(name = "KEY")
    protected String key;
    // Optional plain string, kept as written and not interpreted here. It is null when absent.
    @XmlElement(name = "RULE")
    protected String rule;
    // Optional, and null when DESCRIPTION is absent.
    @XmlElement(name = "DESCRIPTION")
    protected TEXT description;
    // Optional, and null when SDGS is absent.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // Optional, and null when AUDIENCE is absent.
    @XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;

    /**
     * Gets the value of the audience property.
     * 
     * @return
     *     possible object is
     *     {@link AUDIENCE }
     *     
     */
    public AUDIENCE getAUDIENCE() {
        return audience;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link TEXT }
     *     
     */
    public TEXT getDESCRIPTION() {
        return description;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKEY() {
        return key;
    }

    /**
     * Gets the value of the meaning property.
     * 
     * @return
     *     possible object is
     *     {@link TEXT }
     *     
     */
    public TEXT getMEANING() {
        return meaning;
    }

    /**
     * Gets the value of the physconstantvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPHYSCONSTANTVALUE() {
        return physconstantvalue;
    }

    /**
     * Gets the value of the rule property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRULE() {
        return rule;
    }

    /**
     * Gets the value of the sdgs property.
     * 
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Sets the value of the audience property.
     * 
     * @param value
     *     allowed object is
     *     {@link AUDIENCE }
     *     
     */
    public void setAUDIENCE(AUDIENCE value) {
        this.audience = value;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link TEXT }
     *     
     */
    public void setDESCRIPTION(TEXT value) {
        this.description = value;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKEY(String value) {
        this.key = value;
    }

    /**
     * Sets the value of the meaning property.
     * 
     * @param value
     *     allowed object is
     *     {@link TEXT }
     *     
     */
    public void setMEANING(TEXT value) {
        this.meaning = value;
    }

    /**
     * Sets the value of the physconstantvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPHYSCONSTANTVALUE(String value) {
        this.physconstantvalue = value;
    }

    /**
     * Sets the value of the rule property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRULE(String value) {
        this.rule = value;
    }

    /**
     * Sets the value of the sdgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

}
