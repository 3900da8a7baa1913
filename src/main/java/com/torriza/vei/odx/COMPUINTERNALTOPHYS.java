package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Inhalt:
 * a) COMPU-SCALES
 * Aufzaehlung von Converter-Werten
 * b) PROG-CODE
 * Berechnung mit Programmbeschreibungscode.
 * c) COMPU-DEFAULT-VALUE
 * Inhalt: Substitution fuer nicht definierte Werte
 * 
 * 
 * <p>Java class for COMPU-INTERNAL-TO-PHYS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPU-INTERNAL-TO-PHYS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPU-SCALES" type="{}COMPU-SCALES" minOccurs="0"/>
 *         &lt;element name="PROG-CODE" type="{}PROG-CODE" minOccurs="0"/>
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
@XmlType(name = "COMPU-INTERNAL-TO-PHYS", propOrder = {
        "compuscales",
        "progcode",
        "compudefaultvalue"
})
public class COMPUINTERNALTOPHYS {

    // propOrder writes compuscales, then progcode, then compudefaultvalue, matching this schema
    // sequence. COMPU-PHYS-TO-INTERNAL uses a different order, so do not copy one propOrder onto
    // the other.
    @XmlElement(name = "COMPU-SCALES")
    protected COMPUSCALES compuscales;
    // Each of the three children is optional and independent here. A null field is left out on
    // output, and a field stays null when its element was absent on input.
    @XmlElement(name = "PROG-CODE")
    protected PROGCODE progcode;
    // The default value does not depend on the other two. It may appear with scales, with program
    // code, with both or alone.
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
