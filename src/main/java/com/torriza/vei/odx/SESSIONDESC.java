package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Definition of a session. It contains references to 
 * 							diagnostic communication types (diag-comms) and may contain 
 * 							references to flash classes.
 * 
 * 
 * <p>Java class for SESSION-DESC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SESSION-DESC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SHORT-NAME" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/>
 *         &lt;element name="PARTNUMBER" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PRIORITY" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" minOccurs="0"/>
 *         &lt;element name="SESSION-SNREF" type="{}SNREF"/>
 *         &lt;element name="DIAG-COMM-SNREF" type="{}SNREF" minOccurs="0"/>
 *         &lt;element name="FLASH-CLASS-REFS" type="{}FLASH-CLASS-REFS" minOccurs="0"/>
 *         &lt;element name="SDGS" type="{}SDGS" minOccurs="0"/>
 *         &lt;element name="AUDIENCE" type="{}AUDIENCE" minOccurs="0"/>
 *         &lt;element name="OWN-IDENT" type="{}OWN-IDENT" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DIRECTION" use="required" type="{}DIRECTION" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SESSION-DESC", propOrder = {
    "shortname",
    "longname",
    "desc",
    "partnumber",
    "priority",
    "sessionsnref",
    "diagcommsnref",
    "flashclassrefs",
    "sdgs",
    "audience",
    "ownident"
})
public class SESSIONDESC {

    // FIELD access binds these fields directly, so unmarshalling and marshalling never call the
    // accessors below. propOrder names the fields, not the XML names, and sets the output order;
    // renaming a field without updating propOrder makes JAXB context creation fail.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    
    @XmlElement(name = "PARTNUMBER")
    protected String partnumber;
    
    // xs:unsignedInt runs from 0 to 4294967295, past int's maximum of 2147483647, hence Long. It
    // is boxed so null can mean the element is absent; null is left out on output.
    @XmlElement(name = "PRIORITY")
    @XmlSchemaType(name = "unsignedInt")
    protected Long priority;
    
    // Holds only a short name as text. Nothing here checks that a session with that name exists.
    @XmlElement(name = "SESSION-SNREF", required = true)
    protected SNREF sessionsnref;
    
    // Optional; null leaves DIAG-COMM-SNREF out of the output.
    @XmlElement(name = "DIAG-COMM-SNREF")
    protected SNREF diagcommsnref;
    
    @XmlElement(name = "FLASH-CLASS-REFS")
    protected FLASHCLASSREFS flashclassrefs;
    
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    
    @XmlElement(name = "AUDIENCE")
    protected AUDIENCE audience;
    
    @XmlElement(name = "OWN-IDENT")
    protected OWNIDENT ownident;
    
    @XmlAttribute(name = "OID")
    protected String oid;
    
    // The required attribute is not enforced without validation, so this is null when the input
    // has no DIRECTION.
    @XmlAttribute(name = "DIRECTION", required = true)
    protected DIRECTION direction;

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
     * Gets the value of the desc property.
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
     * Gets the value of the diagcommsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getDIAGCOMMSNREF() {
        return diagcommsnref;
    }

    /**
     * Gets the value of the direction property.
     * 
     * @return
     *     possible object is
     *     {@link DIRECTION }
     *     
     */
    public DIRECTION getDIRECTION() {
        // Can be null despite the required attribute, when the input lacked DIRECTION or it was
        // never set.
        return direction;
    }

    /**
     * Gets the value of the flashclassrefs property.
     * 
     * @return
     *     possible object is
     *     {@link FLASHCLASSREFS }
     *     
     */
    public FLASHCLASSREFS getFLASHCLASSREFS() {
        return flashclassrefs;
    }

    /**
     * Gets the value of the longname property.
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
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the ownident property.
     * 
     * @return
     *     possible object is
     *     {@link OWNIDENT }
     *     
     */
    public OWNIDENT getOWNIDENT() {
        return ownident;
    }

    /**
     * Gets the value of the partnumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPARTNUMBER() {
        return partnumber;
    }

    /**
     * Gets the value of the priority property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getPRIORITY() {
        // null means no PRIORITY element. Check for null before unboxing to long, or the unboxing
        // throws NullPointerException.
        return priority;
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
     * Gets the value of the sessionsnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getSESSIONSNREF() {
        return sessionsnref;
    }

    /**
     * Gets the value of the shortname property.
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
     * Sets the value of the desc property.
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
     * Sets the value of the diagcommsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setDIAGCOMMSNREF(SNREF value) {
        this.diagcommsnref = value;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIRECTION }
     *     
     */
    public void setDIRECTION(DIRECTION value) {
        this.direction = value;
    }

    /**
     * Sets the value of the flashclassrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link FLASHCLASSREFS }
     *     
     */
    public void setFLASHCLASSREFS(FLASHCLASSREFS value) {
        this.flashclassrefs = value;
    }

    /**
     * Sets the value of the longname property.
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
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the ownident property.
     * 
     * @param value
     *     allowed object is
     *     {@link OWNIDENT }
     *     
     */
    public void setOWNIDENT(OWNIDENT value) {
        this.ownident = value;
    }

    /**
     * Sets the value of the partnumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPARTNUMBER(String value) {
        this.partnumber = value;
    }

    /**
     * Sets the value of the priority property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setPRIORITY(Long value) {
        // Stores any Long as given, including values outside 0..4294967295. null removes PRIORITY
        // from the output.
        this.priority = value;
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
     * Sets the value of the sessionsnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setSESSIONSNREF(SNREF value) {
        // Nothing here rejects null for this required element.
        this.sessionsnref = value;
    }

    /**
     * Sets the value of the shortname property.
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
