package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only TERMINATION-VALUE is child content; the other four properties are attributes on the same
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYN-END-DOP-REF", propOrder = {
    "terminationvalue"
})
public class DYNENDDOPREF {

    // Kept as text with no numeric conversion here, so interpreting or comparing it is up to the
    // caller.
    @XmlElement(name = "TERMINATION-VALUE", required = true)
    protected String terminationvalue;
    // A plain String, not an object reference, so finding the target by this ID is left to the
    // caller. required is not checked when reading without a schema, so it may be null.
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    // DOCREF, DOCTYPE and REVISION are optional. Each stays null when absent and is then omitted
    // on output.
    @XmlAttribute(name = "DOCREF")
    protected String docref;
    @XmlAttribute(name = "DOCTYPE")
    protected DOCTYPE doctype;
    @XmlAttribute(name = "REVISION")
    protected String revision;

    /**
     * Gets the value of the docref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDOCREF() {
        return docref;
    }

    /**
     * Gets the value of the doctype property.
     * 
     * @return
     *     possible object is
     *     {@link DOCTYPE }
     *     
     */
    public DOCTYPE getDOCTYPE() {
        return doctype;
    }

    /**
     * Gets the value of the idref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIDREF() {
        return idref;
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
     * Gets the value of the terminationvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTERMINATIONVALUE() {
        return terminationvalue;
    }

    /**
     * Sets the value of the docref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDOCREF(String value) {
        this.docref = value;
    }

    /**
     * Sets the value of the doctype property.
     * 
     * @param value
     *     allowed object is
     *     {@link DOCTYPE }
     *     
     */
    public void setDOCTYPE(DOCTYPE value) {
        this.doctype = value;
    }

    /**
     * Sets the value of the idref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIDREF(String value) {
        this.idref = value;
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
     * Sets the value of the terminationvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTERMINATIONVALUE(String value) {
        this.terminationvalue = value;
    }

}
