package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UNIT-SPEC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UNIT-SPEC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{}UNIT-GROUPS" minOccurs="0"/>
 *         &lt;element ref="{}UNITS" minOccurs="0"/>
 *         &lt;element ref="{}PHYSICAL-DIMENSIONS" minOccurs="0"/>
 *         &lt;element ref="{}SDGS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UNIT-SPEC", propOrder = {
    "admindata",
    "unitgroups",
    "units",
    "physicaldimensions",
    "sdgs"
})
public class UNITSPEC {

    // All five children are optional, so every getter here may return null and an empty UNIT-SPEC
    // is valid. They are written in propOrder, whatever order they were set in.
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    // UNIT-GROUPS and UNITS are wrappers around lists. A null wrapper writes nothing. An empty
    // wrapper writes an empty element, while the schema wants at least one child inside it.
    @XmlElement(name = "UNIT-GROUPS")
    protected UNITGROUPS unitgroups;
    @XmlElement(name = "UNITS")
    protected UNITS units;
    @XmlElement(name = "PHYSICAL-DIMENSIONS")
    protected PHYSICALDIMENSIONS physicaldimensions;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;

    /**
     * Gets the value of the admindata property.
     * 
     * @return
     *     possible object is
     *     {@link ADMINDATA }
     *     
     */
    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    /**
     * Gets the value of the physicaldimensions property.
     * 
     * @return
     *     possible object is
     *     {@link PHYSICALDIMENSIONS }
     *     
     */
    public PHYSICALDIMENSIONS getPHYSICALDIMENSIONS() {
        return physicaldimensions;
    }

    /**
     * Gets the value of the sdgs property.
     * 
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the unitgroups property.
     * 
     * @return
     *     possible object is
     *     {@link UNITGROUPS }
     *     
     */
    public UNITGROUPS getUNITGROUPS() {
        return unitgroups;
    }

    /**
     * Gets the value of the units property.
     * 
     * @return
     *     possible object is
     *     {@link UNITS }
     *     
     */
    public UNITS getUNITS() {
        return units;
    }

    /**
     * Sets the value of the admindata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        // Each setter replaces the whole child object. Passing null drops that element from the
        // next marshal.
        this.admindata = value;
    }

    /**
     * Sets the value of the physicaldimensions property.
     * 
     * @param value
     *     allowed object is
     *     {@link PHYSICALDIMENSIONS }
     *     
     */
    public void setPHYSICALDIMENSIONS(PHYSICALDIMENSIONS value) {
        this.physicaldimensions = value;
    }

    /**
     * Sets the value of the sdgs property.
     * 
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the unitgroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITGROUPS }
     *     
     */
    public void setUNITGROUPS(UNITGROUPS value) {
        this.unitgroups = value;
    }

    /**
     * Sets the value of the units property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITS }
     *     
     */
    public void setUNITS(UNITS value) {
        this.units = value;
    }

}
