package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ODXLINK complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ODXLINK">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ID-REF" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DOCREF" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DOCTYPE" type="{}DOCTYPE" />
 *       &lt;attribute name="REVISION" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ODXLINK")
public class ODXLINK {

    /**
     * ID-REF is a plain string, not an XmlIDREF, so JAXB does not resolve it. The target may sit
     * in another document named by DOCREF, and this class does no lookup.
     */
    @XmlAttribute(name = "ID-REF", required = true)
    protected String idref;
    /**
     * The optional attributes are null when absent. DOCREF is only meaningful together with
     * DOCTYPE, as described on getDOCREF.
     */
    @XmlAttribute(name = "DOCREF")
    protected String docref;
    @XmlAttribute(name = "DOCTYPE")
    protected DOCTYPE doctype;
    /**
     * There is no propOrder because this type has only attributes, and XML fixes no order for
     * them. REVISION is kept as an opaque string, and no revisions are compared here.
     */
    @XmlAttribute(name = "REVISION")
    protected String revision;

    /**
     * Depending on DOCTYPE attribute it can be: - File name if DOCTYPE=LOCAL or - Query string, URL, etc., if DOCTYPE=OTHER which forms the entire link in conjunction with element identifier - Name, URL, etc., of the external ODX document, if DOCTYPE= EXTERNAL.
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
     * The type of the referencing location.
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
     * A reference that refers to the target object to which the link points.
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
     * The revision of the target document.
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

}
