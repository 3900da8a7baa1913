package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPARAM-SPEC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPARAM-SPEC">
 *   &lt;complexContent>
 *     &lt;extension base="{}ODXCATEGORY">
 *       &lt;sequence>
 *         &lt;element name="PROT-STACKS" type="{}PROT-STACKS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPARAM-SPEC", propOrder = {
    "protstacks"
})
public class COMPARAMSPEC
    extends ODXCATEGORY
{

    // Written after all elements inherited from ODXCATEGORY, because JAXB places subclass
    // properties after those of the base class. Null leaves PROT-STACKS out.
    @XmlElement(name = "PROT-STACKS")
    protected PROTSTACKS protstacks;

    /**
     * Gets the value of the protstacks property.
     * 
     * @return
     *     possible object is
     *     {@link PROTSTACKS }
     *     
     */
    public PROTSTACKS getPROTSTACKS() {
        return protstacks;
    }

    /**
     * Sets the value of the protstacks property.
     * 
     * @param value
     *     allowed object is
     *     {@link PROTSTACKS }
     *     
     */
    public void setPROTSTACKS(PROTSTACKS value) {
        // Replaces the held wrapper; the previous one is no longer referenced from here.
        this.protstacks = value;
    }

}
