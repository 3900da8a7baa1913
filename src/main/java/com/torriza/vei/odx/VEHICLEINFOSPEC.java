package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VEHICLE-INFO-SPEC complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-INFO-SPEC">
 *   &lt;complexContent>
 *     &lt;extension base="{}ODXCATEGORY">
 *       &lt;sequence>
 *         &lt;element ref="{}INFO-COMPONENTS" minOccurs="0"/>
 *         &lt;element ref="{}VEHICLE-INFORMATIONS"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-INFO-SPEC", propOrder = {
    "infocomponents",
    "vehicleinformations"
})
public class VEHICLEINFOSPEC
    extends ODXCATEGORY
{

    // Properties inherited from ODXCATEGORY are marshalled before these, which matches the schema
    // extension where base content comes first. INFO-COMPONENTS is optional and is null when
    // absent.
    @XmlElement(name = "INFO-COMPONENTS")
    protected INFOCOMPONENTS infocomponents;
    // The schema requires this element, but nothing here enforces it. A null value omits
    // VEHICLE-INFORMATIONS from the output.
    @XmlElement(name = "VEHICLE-INFORMATIONS", required = true)
    protected VEHICLEINFORMATIONS vehicleinformations;

    /**
     * Gets the value of the infocomponents property.
     * 
     * @return possible object is {@link INFOCOMPONENTS }
     * 
     */
    public INFOCOMPONENTS getINFOCOMPONENTS() {
        return infocomponents;
    }

    /**
     * Gets the value of the vehicleinformations property.
     * 
     * @return possible object is {@link VEHICLEINFORMATIONS }
     * 
     */
    public VEHICLEINFORMATIONS getVEHICLEINFORMATIONS() {
        return vehicleinformations;
    }

    /**
     * Sets the value of the infocomponents property.
     * 
     * @param value
     *            allowed object is {@link INFOCOMPONENTS }
     * 
     */
    public void setINFOCOMPONENTS(INFOCOMPONENTS value) {
        this.infocomponents = value;
    }

    /**
     * Sets the value of the vehicleinformations property.
     * 
     * @param value
     *            allowed object is {@link VEHICLEINFORMATIONS }
     * 
     */
    public void setVEHICLEINFORMATIONS(VEHICLEINFORMATIONS value) {
        this.vehicleinformations = value;
    }

}
