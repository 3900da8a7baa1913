package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WRITE-PARAM-VALUE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WRITE-PARAM-VALUE">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}PHYS-CONSTANT-VALUE"/>
 *         &lt;element ref="{}IN-PARAM-IF-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}IN-PARAM-IF-SNPATHREF" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="SEMANTIC" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WRITE-PARAM-VALUE", propOrder = {
    "physconstantvalue",
    "inparamifsnref",
    "inparamifsnpathref"
})
public class WRITEPARAMVALUE {

    // The constant is kept as a plain String and passed through exactly as written in the XML,
    // with no numeric parsing or range check here. The schema requires it, but a null value simply
    // omits the element.
    @XmlElement(name = "PHYS-CONSTANT-VALUE", required = true)
    protected String physconstantvalue;
    // The two IN-PARAM-IF references are optional and independent of each other. Either, both or
    // neither may be present, and the getters return null for missing ones.
    @XmlElement(name = "IN-PARAM-IF-SNREF")
    protected SNREF inparamifsnref;
    @XmlElement(name = "IN-PARAM-IF-SNPATHREF")
    protected SNPATHREF inparamifsnpathref;
    // The schema requires this attribute, but JAXB writes no SEMANTIC attribute when the value is
    // null, and nothing here rejects that. Attributes are not part of propOrder.
    @XmlAttribute(name = "SEMANTIC", required = true)
    protected String semantic;

    /**
     * Gets the value of the inparamifsnpathref property.
     * 
     * @return possible object is {@link SNPATHREF }
     * 
     */
    public SNPATHREF getINPARAMIFSNPATHREF() {
        return inparamifsnpathref;
    }

    /**
     * Gets the value of the inparamifsnref property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getINPARAMIFSNREF() {
        return inparamifsnref;
    }

    /**
     * Gets the value of the physconstantvalue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPHYSCONSTANTVALUE() {
        return physconstantvalue;
    }

    /**
     * Gets the value of the semantic property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSEMANTIC() {
        return semantic;
    }

    /**
     * Sets the value of the inparamifsnpathref property.
     * 
     * @param value
     *            allowed object is {@link SNPATHREF }
     * 
     */
    public void setINPARAMIFSNPATHREF(SNPATHREF value) {
        this.inparamifsnpathref = value;
    }

    /**
     * Sets the value of the inparamifsnref property.
     * 
     * @param value
     *            allowed object is {@link SNREF }
     * 
     */
    public void setINPARAMIFSNREF(SNREF value) {
        this.inparamifsnref = value;
    }

    /**
     * Sets the value of the physconstantvalue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPHYSCONSTANTVALUE(String value) {
        this.physconstantvalue = value;
    }

    /**
     * Sets the value of the semantic property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
    }

}
