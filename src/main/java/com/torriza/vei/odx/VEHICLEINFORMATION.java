package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for VEHICLE-INFORMATION complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="VEHICLE-INFORMATION">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SHORT-NAME"/>
 *         &lt;element ref="{}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{}DESC" minOccurs="0"/>
 *         &lt;element ref="{}INFO-COMPONENT-REFS" minOccurs="0"/>
 *         &lt;element ref="{}VEHICLE-CONNECTORS" minOccurs="0"/>
 *         &lt;element ref="{}LOGICAL-LINKS" minOccurs="0"/>
 *         &lt;element ref="{}ECU-GROUPS" minOccurs="0"/>
 *         &lt;element ref="{}PHYSICAL-VEHICLE-LINKS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VEHICLE-INFORMATION", propOrder = {
    "shortname",
    "longname",
    "desc",
    "infocomponentrefs",
    "vehicleconnectors",
    "logicallinks",
    "ecugroups",
    "physicalvehiclelinks"
})
public class VEHICLEINFORMATION {

    // Field names must match the propOrder entries exactly. Renaming one without updating
    // propOrder makes JAXB reject the class when the context is built. SHORT-NAME is required by
    // the schema, but nothing here rejects a null value.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // LONG-NAME and every element after it are optional, so their getters return null when the
    // element is absent. Callers must check before dereferencing.
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "INFO-COMPONENT-REFS")
    protected INFOCOMPONENTREFS infocomponentrefs;
    // This holds the wrapper object, not the connector list. Reach the connectors through
    // getVEHICLECONNECTORS().getVEHICLECONNECTOR() after checking that the wrapper is not null.
    @XmlElement(name = "VEHICLE-CONNECTORS")
    protected VEHICLECONNECTORS vehicleconnectors;
    @XmlElement(name = "LOGICAL-LINKS")
    protected LOGICALLINKS logicallinks;
    @XmlElement(name = "ECU-GROUPS")
    protected ECUGROUPS ecugroups;
    @XmlElement(name = "PHYSICAL-VEHICLE-LINKS")
    protected PHYSICALVEHICLELINKS physicalvehiclelinks;
    // OID is an attribute, so it is not listed in propOrder and does not affect element order. It
    // is null when the attribute is missing from the input.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the desc property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the ecugroups property.
     * 
     * @return possible object is {@link ECUGROUPS }
     * 
     */
    public ECUGROUPS getECUGROUPS() {
        return ecugroups;
    }

    /**
     * Gets the value of the infocomponentrefs property.
     * 
     * @return possible object is {@link INFOCOMPONENTREFS }
     * 
     */
    public INFOCOMPONENTREFS getINFOCOMPONENTREFS() {
        return infocomponentrefs;
    }

    /**
     * Gets the value of the logicallinks property.
     * 
     * @return possible object is {@link LOGICALLINKS }
     * 
     */
    public LOGICALLINKS getLOGICALLINKS() {
        return logicallinks;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the physicalvehiclelinks property.
     * 
     * @return possible object is {@link PHYSICALVEHICLELINKS }
     * 
     */
    public PHYSICALVEHICLELINKS getPHYSICALVEHICLELINKS() {
        return physicalvehiclelinks;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the vehicleconnectors property.
     * 
     * @return possible object is {@link VEHICLECONNECTORS }
     * 
     */
    public VEHICLECONNECTORS getVEHICLECONNECTORS() {
        // This returns the live wrapper, so changes made to its list show up when this object is
        // marshalled.
        return vehicleconnectors;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *            allowed object is {@link DESCRIPTION }
     * 
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the ecugroups property.
     * 
     * @param value
     *            allowed object is {@link ECUGROUPS }
     * 
     */
    public void setECUGROUPS(ECUGROUPS value) {
        this.ecugroups = value;
    }

    /**
     * Sets the value of the infocomponentrefs property.
     * 
     * @param value
     *            allowed object is {@link INFOCOMPONENTREFS }
     * 
     */
    public void setINFOCOMPONENTREFS(INFOCOMPONENTREFS value) {
        this.infocomponentrefs = value;
    }

    /**
     * Sets the value of the logicallinks property.
     * 
     * @param value
     *            allowed object is {@link LOGICALLINKS }
     * 
     */
    public void setLOGICALLINKS(LOGICALLINKS value) {
        this.logicallinks = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *            allowed object is {@link LONGNAME }
     * 
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the physicalvehiclelinks property.
     * 
     * @param value
     *            allowed object is {@link PHYSICALVEHICLELINKS }
     * 
     */
    public void setPHYSICALVEHICLELINKS(PHYSICALVEHICLELINKS value) {
        this.physicalvehiclelinks = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSHORTNAME(String value) {
        // Passing null drops the SHORT-NAME element from the output, even though the schema
        // requires it.
        this.shortname = value;
    }

    /**
     * Sets the value of the vehicleconnectors property.
     * 
     * @param value
     *            allowed object is {@link VEHICLECONNECTORS }
     * 
     */
    public void setVEHICLECONNECTORS(VEHICLECONNECTORS value) {
        // Passing null removes the whole VEHICLE-CONNECTORS element from the output. Passing an
        // object with an empty list also produces no connector children.
        this.vehicleconnectors = value;
    }

}
