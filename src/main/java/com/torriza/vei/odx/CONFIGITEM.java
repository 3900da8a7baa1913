package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Generic Config Item
 * 
 * 
 * <p>Java class for CONFIG-ITEM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CONFIG-ITEM">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONGNAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="BYTE-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *         &lt;element name="BIT-POSITION" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *         &lt;choice minOccurs="0">
 *           &lt;element name="DATA-OBJECT-PROP-REF" type="{}ODXLINK"/>
 *           &lt;element name="DATA-OBJECT-PROP-SNREF" type="{}SNREF"/>
 *         &lt;/choice>
 *         &lt;element name="SDGS" type="{}SDGS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-ITEM", propOrder = {
        "shortname",
        "longname",
        "desc",
        "byteposition",
        "bitposition",
        "dataobjectpropref",
        "dataobjectpropsnref",
        "sdgs"
})
@XmlSeeAlso({
        // Listing the subclasses here puts them in any JAXBContext built from CONFIGITEM. That
        // lets concrete items be read and written through this abstract type. A new subclass must
        // be added here or registered with the context some other way.
        SYSTEMITEM.class,
        CONFIGIDITEM.class,
        DATAIDITEM.class,
        OPTIONITEM.class
})
public abstract class CONFIGITEM {

    // SHORT-NAME is required by the schema, but setSHORTNAME accepts null, and a null name is only
    // caught by schema validation.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // This is a primitive long, so a missing BYTE-POSITION reads as 0 and is always written out.
    // An explicit 0 and an absent element look the same. long covers the unsignedInt range 0 to
    // 4294967295, but negative values are not rejected here.
    @XmlElement(name = "BYTE-POSITION")
    @XmlSchemaType(name = "unsignedInt")
    protected long byteposition;
    // This is a boxed Long because BIT-POSITION is optional. Null means absent and is left out on
    // output, unlike byteposition.
    @XmlElement(name = "BIT-POSITION")
    @XmlSchemaType(name = "unsignedInt")
    protected Long bitposition;
    // The schema allows at most one of DATA-OBJECT-PROP-REF and DATA-OBJECT-PROP-SNREF. The two
    // fields are independent, and their setters do not clear each other.
    @XmlElement(name = "DATA-OBJECT-PROP-REF")
    protected ODXLINK dataobjectpropref;
    @XmlElement(name = "DATA-OBJECT-PROP-SNREF")
    protected SNREF dataobjectpropsnref;
    // Optional. Null when the document has no SDGS element.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // Optional attribute, null when absent. It is written as an XML attribute rather than an
    // element, so it is not part of propOrder.
    @XmlAttribute(name = "SEMANTIC")
    protected String semantic;

    /**
     * Gets the value of the bITPOSITION property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBITPOSITION() {
        return bitposition;
    }

    /**
     * Gets the value of the bYTEPOSITION property.
     * 
     */
    public long getBYTEPOSITION() {
        // Returns 0 both for an explicit 0 and for an item read without BYTE-POSITION.
        return byteposition;
    }

    /**
     * Gets the value of the dATAOBJECTPROPREF property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getDATAOBJECTPROPREF() {
        return dataobjectpropref;
    }

    /**
     * Gets the value of the dATAOBJECTPROPSNREF property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getDATAOBJECTPROPSNREF() {
        return dataobjectpropsnref;
    }

    /**
     * Gets the value of the dESC property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the lONGNAME property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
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
     * Gets the value of the semantic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSEMANTIC() {
        return semantic;
    }

    /**
     * Gets the value of the sHORTNAME property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Sets the value of the bITPOSITION property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBITPOSITION(Long value) {
        this.bitposition = value;
    }

    /**
     * Sets the value of the bYTEPOSITION property.
     * 
     */
    public void setBYTEPOSITION(long value) {
        // Any long is stored. Values outside 0 to 4294967295 do not fit the schema's unsignedInt.
        this.byteposition = value;
    }

    /**
     * Sets the value of the dATAOBJECTPROPREF property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setDATAOBJECTPROPREF(ODXLINK value) {
        this.dataobjectpropref = value;
    }

    /**
     * Sets the value of the dATAOBJECTPROPSNREF property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setDATAOBJECTPROPSNREF(SNREF value) {
        this.dataobjectpropsnref = value;
    }

    /**
     * Sets the value of the dESC property.
     * 
     * @param value
     *     allowed object is
     *     {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the lONGNAME property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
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

    /**
     * Sets the value of the semantic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
    }

    /**
     * Sets the value of the sHORTNAME property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        this.shortname = value;
    }

}
