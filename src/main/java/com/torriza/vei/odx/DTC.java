package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB binding for DTC. propOrder fixes the order of the child elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DTC", propOrder = {
    "shortname",
    "troublecode",
    "displaytroublecode",
    "text",
    "level",
    "sdgs"
})
public class DTC {

    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // unsignedInt ranges from 0 to 4294967295, which exceeds int, so it is held in a long. The
    // field is primitive, so a missing element reads as 0, the same as an explicit 0.
    @XmlElement(name = "TROUBLE-CODE")
    @XmlSchemaType(name = "unsignedInt")
    protected long troublecode;
    // The display form is a separate free string. It is not derived from TROUBLE-CODE.
    @XmlElement(name = "DISPLAY-TROUBLE-CODE")
    protected String displaytroublecode;
    // TEXT is required by the schema only, so the field may be null after unmarshalling.
    @XmlElement(name = "TEXT", required = true)
    protected TEXT text;
    // unsignedByte ranges from 0 to 255, which exceeds byte, so it is held in a Short. Being
    // boxed, an absent LEVEL stays null.
    @XmlElement(name = "LEVEL")
    @XmlSchemaType(name = "unsignedByte")
    protected Short level;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // This is the ID reference target. Whitespace is collapsed, so " C 1 " becomes "C 1".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;
    @XmlAttribute(name = "IS-TEMPORARY")
    protected Boolean istemporary;

    /**
     * Gets the value of the DISPLAYTROUBLECODE property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDISPLAYTROUBLECODE() {
        return displaytroublecode;
    }

    /**
     * Gets the value of the ID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the value of the LEVEL property.
     * 
     * @return possible object is {@link Short }
     * 
     */
    public Short getLEVEL() {
        return level;
    }

    /**
     * Gets the value of the OID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the SDGS property.
     * 
     * @return possible object is {@link SDGS }
     * 
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the SHORTNAME property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the TEXT property.
     * 
     * @return possible object is {@link TEXT }
     * 
     */
    public TEXT getTEXT() {
        return text;
    }

    /**
     * Gets the value of the TROUBLECODE property.
     * 
     */
    public long getTROUBLECODE() {
        // This returns 0 when TROUBLE-CODE was absent.
        return troublecode;
    }

    /**
     * Gets the value of the ISTEMPORARY property.
     * 
     */
    public boolean isISTEMPORARY() {
        // A missing IS-TEMPORARY reads as false.
        if (istemporary == null) {
            return false;
        } else {
            return istemporary;
        }
    }

    /**
     * Sets the value of the DISPLAYTROUBLECODE property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setDISPLAYTROUBLECODE(String value) {
        this.displaytroublecode = value;
    }

    /**
     * Sets the value of the ID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setID(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the ISTEMPORARY property.
     * 
     */
    public void setISTEMPORARY(Boolean value) {
        this.istemporary = value;
    }

    /**
     * Sets the value of the LEVEL property.
     * 
     * @param value
     *     allowed object is {@link Short }
     *     
     */
    public void setLEVEL(Short value) {
        this.level = value;
    }

    /**
     * Sets the value of the OID property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the SDGS property.
     * 
     * @param value
     *     allowed object is {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the SHORTNAME property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

    /**
     * Sets the value of the TEXT property.
     * 
     * @param value
     *     allowed object is {@link TEXT }
     *     
     */
    public void setTEXT(TEXT value) {
        this.text = value;
    }

    /**
     * Sets the value of the TROUBLECODE property.
     * 
     */
    public void setTROUBLECODE(long value) {
        // Nothing here checks the range. The value must stay within 0 to 4294967295 to match the
        // schema type on output.
        this.troublecode = value;
    }

}
