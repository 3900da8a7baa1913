package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * <p>Java class for COMPU-METHOD complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-METHOD">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CATEGORY" type="{}COMPU-CATEGORY"/>
 *         &lt;element name="COMPU-INTERNAL-TO-PHYS" type="{}COMPU-INTERNAL-TO-PHYS" minOccurs="0"/>
 *         &lt;element name="COMPU-PHYS-TO-INTERNAL" type="{}COMPU-PHYS-TO-INTERNAL" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-METHOD", propOrder = {
        "category",
        "compuinternaltophys",
        "compuphystointernal"
})
public class COMPUMETHOD {

    // CATEGORY is the only required child, but setCATEGORY accepts null. A missing category is
    // caught only when a schema is used to validate.
    @XmlElement(name = "CATEGORY", required = true)
    protected COMPUCATEGORY category;
    // Either conversion direction may be absent, so code reading a method must check both getters
    // for null before following them.
    @XmlElement(name = "COMPU-INTERNAL-TO-PHYS")
    protected COMPUINTERNALTOPHYS compuinternaltophys;
    // On output the order is fixed by propOrder: CATEGORY, then internal-to-physical, then
    // physical-to-internal.
    @XmlElement(name = "COMPU-PHYS-TO-INTERNAL")
    protected COMPUPHYSTOINTERNAL compuphystointernal;

    /**
     * Gets the value of the cATEGORY property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUCATEGORY }
     *     
     */
    public COMPUCATEGORY getCATEGORY() {
        return category;
    }

    /**
     * Gets the value of the cOMPUINTERNALTOPHYS property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUINTERNALTOPHYS }
     *     
     */
    public COMPUINTERNALTOPHYS getCOMPUINTERNALTOPHYS() {
        return compuinternaltophys;
    }

    /**
     * Gets the value of the cOMPUPHYSTOINTERNAL property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUPHYSTOINTERNAL }
     *     
     */
    public COMPUPHYSTOINTERNAL getCOMPUPHYSTOINTERNAL() {
        return compuphystointernal;
    }

    /**
     * Sets the value of the cATEGORY property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUCATEGORY }
     *     
     */
    public void setCATEGORY(COMPUCATEGORY value) {
        this.category = value;
    }

    /**
     * Sets the value of the cOMPUINTERNALTOPHYS property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUINTERNALTOPHYS }
     *     
     */
    public void setCOMPUINTERNALTOPHYS(COMPUINTERNALTOPHYS value) {
        this.compuinternaltophys = value;
    }

    /**
     * Sets the value of the cOMPUPHYSTOINTERNAL property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUPHYSTOINTERNAL }
     *     
     */
    public void setCOMPUPHYSTOINTERNAL(COMPUPHYSTOINTERNAL value) {
        this.compuphystointernal = value;
    }

}
