package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Reference to an object via a path of short names.
 * 
 * 
 * <p>Java class for SNPATHREF complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SNPATHREF">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="SHORT-NAME-PATH" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SNPATHREF")
public class SNPATHREF {

    /**
     * The path is kept as one unsplit string; nothing here resolves it or checks its parts.
     * Without schema validation a missing SHORT-NAME-PATH leaves this null.
     */
    @XmlAttribute(name = "SHORT-NAME-PATH", required = true)
    protected String shortnamepath;

    /**
     * Gets the value of the shortnamepath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAMEPATH() {
        return shortnamepath;
    }

    /**
     * Sets the value of the shortnamepath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAMEPATH(String value) {
        this.shortnamepath = value;
    }

}
