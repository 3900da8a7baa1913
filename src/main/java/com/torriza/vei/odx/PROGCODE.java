package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PROG-CODE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROG-CODE"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CODE-FILE" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ENCRYPTION" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="SYNTAX" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="REVISION" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ENTRYPOINT" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="LIBRARY-REFS" type="{}LIBRARY-REFS" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROG-CODE", propOrder = {
    "codefile",
    "encryption",
    "syntax",
    "revision",
    "entrypoint",
    "libraryrefs"
})
public class PROGCODE {

    // propOrder writes the elements in schema sequence: CODE-FILE, ENCRYPTION, SYNTAX, REVISION,
    // ENTRYPOINT, LIBRARY-REFS. Reordering it produces documents the schema rejects.
    @XmlElement(name = "CODE-FILE", required = true)
    protected String codefile;
    // ENCRYPTION, ENTRYPOINT and LIBRARY-REFS are optional. A null value leaves the element out.
    @XmlElement(name = "ENCRYPTION")
    protected String encryption;
    // SYNTAX and REVISION are required by the schema, as CODE-FILE is. The setters still accept
    // null without complaint, so a partly filled object writes a document the schema rejects.
    @XmlElement(name = "SYNTAX", required = true)
    protected String syntax;
    @XmlElement(name = "REVISION", required = true)
    protected String revision;
    @XmlElement(name = "ENTRYPOINT")
    protected String entrypoint;
    @XmlElement(name = "LIBRARY-REFS")
    protected LIBRARYREFS libraryrefs;

    /**
     * Gets the value of the codefile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCODEFILE() {
        // The CODE-FILE text is returned exactly as read. Nothing here checks what it names.
        return codefile;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getENCRYPTION() {
        return encryption;
    }

    /**
     * Gets the value of the entrypoint property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getENTRYPOINT() {
        return entrypoint;
    }

    /**
     * Gets the value of the libraryrefs property.
     * 
     * @return
     *     possible object is
     *     {@link LIBRARYREFS }
     *     
     */
    public LIBRARYREFS getLIBRARYREFS() {
        return libraryrefs;
    }

    /**
     * Gets the value of the revision property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getREVISION() {
        return revision;
    }

    /**
     * Gets the value of the syntax property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSYNTAX() {
        return syntax;
    }

    /**
     * Sets the value of the codefile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCODEFILE(String value) {
        this.codefile = value;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setENCRYPTION(String value) {
        this.encryption = value;
    }

    /**
     * Sets the value of the entrypoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setENTRYPOINT(String value) {
        this.entrypoint = value;
    }

    /**
     * Sets the value of the libraryrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link LIBRARYREFS }
     *     
     */
    public void setLIBRARYREFS(LIBRARYREFS value) {
        this.libraryrefs = value;
    }

    /**
     * Sets the value of the revision property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setREVISION(String value) {
        this.revision = value;
    }

    /**
     * Sets the value of the syntax property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSYNTAX(String value) {
        this.syntax = value;
    }

}
