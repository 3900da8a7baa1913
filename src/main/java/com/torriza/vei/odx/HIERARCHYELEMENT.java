package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HIERARCHY-ELEMENT complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="HIERARCHY-ELEMENT">
 *   &lt;complexContent>
 *     &lt;extension base="{}DIAG-LAYER">
 *       &lt;sequence>
 *         &lt;element name="COMPARAM-REFS" type="{}COMPARAM-REFS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HIERARCHY-ELEMENT", propOrder = {
    "comparamrefs"
})
@XmlSeeAlso({
    // The unmarshaller learns of these concrete subclasses only through this list. This type is
    // abstract, so an element bound to it must resolve to one of them.
    PROTOCOL.class,
    FUNCTIONALGROUP.class,
    ECUVARIANT.class,
    BASEVARIANT.class
})
public abstract class HIERARCHYELEMENT
    extends DIAGLAYER
{

    // Optional element. It is null when COMPARAM-REFS is absent, and a null value is left out on
    // marshalling.
    @XmlElement(name = "COMPARAM-REFS")
    protected COMPARAMREFS comparamrefs;

    /**
     * Gets the value of the comparamrefs property.
     * 
     * @return
     *     possible object is
     *     {@link COMPARAMREFS }
     *     
     */
    public COMPARAMREFS getCOMPARAMREFS() {
        return comparamrefs;
    }

    /**
     * Sets the value of the comparamrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPARAMREFS }
     *     
     */
    public void setCOMPARAMREFS(COMPARAMREFS value) {
        this.comparamrefs = value;
    }

}
