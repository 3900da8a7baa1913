package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Inhalt:
 * a) wahlweise eine der folgenden Formen:
 * i) PROG-CODE
 * Berechnung mit Programmbeschreibungscode
 * ii) COMPU-SCALES
 * Aufzaehlung von Converter-Werten
 * b) COMPU-DEFAULT-VALUE
 * Inhalt: Substitution fuer nicht definierte Werte
 * 
 * 
 * <p>Java class for COMPU-PHYS-TO-INTERNAL complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-PHYS-TO-INTERNAL">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice>
 *           &lt;element name="PROG-CODE" type="{}PROG-CODE" minOccurs="0"/>
 *           &lt;element name="COMPU-SCALES" type="{}COMPU-SCALES" minOccurs="0"/>
 *         &lt;/choice>
 *         &lt;element name="COMPU-DEFAULT-VALUE" type="{}COMPU-DEFAULT-VALUE" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPU-PHYS-TO-INTERNAL", propOrder = {
        "progcode",
        "compuscales",
        "compudefaultvalue"
})
public class COMPUPHYSTOINTERNAL {

    // The schema allows only one of PROG-CODE and COMPU-SCALES. These are independent fields, so
    // setting one does not clear the other, and callers must keep that rule.
    @XmlElement(name = "PROG-CODE")
    protected PROGCODE progcode;
    // propOrder puts progcode before compuscales here, the reverse of COMPU-INTERNAL-TO-PHYS. Keep
    // it this way so output follows this type's own sequence.
    @XmlElement(name = "COMPU-SCALES")
    protected COMPUSCALES compuscales;
    // COMPU-DEFAULT-VALUE sits outside the choice. It may come with either form or stand alone.
    @XmlElement(name = "COMPU-DEFAULT-VALUE")
    protected COMPUDEFAULTVALUE compudefaultvalue;

    /**
     * Gets the value of the cOMPUDEFAULTVALUE property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUDEFAULTVALUE }
     *     
     */
    public COMPUDEFAULTVALUE getCOMPUDEFAULTVALUE() {
        return compudefaultvalue;
    }

    /**
     * Gets the value of the cOMPUSCALES property.
     * 
     * @return
     *     possible object is
     *     {@link COMPUSCALES }
     *     
     */
    public COMPUSCALES getCOMPUSCALES() {
        return compuscales;
    }

    /**
     * Gets the value of the pROGCODE property.
     * 
     * @return
     *     possible object is
     *     {@link PROGCODE }
     *     
     */
    public PROGCODE getPROGCODE() {
        return progcode;
    }

    /**
     * Sets the value of the cOMPUDEFAULTVALUE property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUDEFAULTVALUE }
     *     
     */
    public void setCOMPUDEFAULTVALUE(COMPUDEFAULTVALUE value) {
        this.compudefaultvalue = value;
    }

    /**
     * Sets the value of the cOMPUSCALES property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPUSCALES }
     *     
     */
    public void setCOMPUSCALES(COMPUSCALES value) {
        this.compuscales = value;
    }

    /**
     * Sets the value of the pROGCODE property.
     * 
     * @param value
     *     allowed object is
     *     {@link PROGCODE }
     *     
     */
    public void setPROGCODE(PROGCODE value) {
        this.progcode = value;
    }

}
