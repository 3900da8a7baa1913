package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASE-VARIANT complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-VARIANT", propOrder = {
    "diagvariables",
    "variablegroups",
    "dyndefinedspec",
    "basevariantpattern",
    "parentrefs"
})
public class BASEVARIANT
    extends HIERARCHYELEMENT
{

    // Inherited HIERARCHYELEMENT properties are written before these five. All five are optional,
    // so any of them may be null after unmarshalling.
    @javax.xml.bind.annotation.XmlElement(name = "DIAG-VARIABLES")
    protected DIAGVARIABLES diagvariables;
    @javax.xml.bind.annotation.XmlElement(name = "VARIABLE-GROUPS")
    protected VARIABLEGROUPS variablegroups;
    @javax.xml.bind.annotation.XmlElement(name = "DYN-DEFINED-SPEC")
    protected DYNDEFINEDSPEC dyndefinedspec;
    @javax.xml.bind.annotation.XmlElement(name = "BASE-VARIANT-PATTERN")
    protected BASEVARIANTPATTERN basevariantpattern;
    // When PARENT-REFS is absent this field is null, not an empty container.
    @javax.xml.bind.annotation.XmlElement(name = "PARENT-REFS")
    protected PARENTREFS parentrefs;

    /**
     * Gets the value of the basevariantpattern property.
     * 
     * @return
     *     possible object is
     *     {@link BASEVARIANTPATTERN }
     *     
     */
    public BASEVARIANTPATTERN getBASEVARIANTPATTERN() {
        // Returns null when the pattern element was missing.
        return basevariantpattern;
    }

    /**
     * Gets the value of the diagvariables property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGVARIABLES }
     *     
     */
    public DIAGVARIABLES getDIAGVARIABLES() {
        // Like the other getters here, this returns null when the element is absent.
        return diagvariables;
    }

    /**
     * Gets the value of the dyndefinedspec property.
     * 
     * @return
     *     possible object is
     *     {@link DYNDEFINEDSPEC }
     *     
     */
    public DYNDEFINEDSPEC getDYNDEFINEDSPEC() {
        return dyndefinedspec;
    }

    /**
     * Gets the value of the parentrefs property.
     * 
     * @return
     *     possible object is
     *     {@link PARENTREFS }
     *     
     */
    public PARENTREFS getPARENTREFS() {
        return parentrefs;
    }

    /**
     * Gets the value of the variablegroups property.
     * 
     * @return
     *     possible object is
     *     {@link VARIABLEGROUPS }
     *     
     */
    public VARIABLEGROUPS getVARIABLEGROUPS() {
        return variablegroups;
    }

    /**
     * Sets the value of the basevariantpattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link BASEVARIANTPATTERN }
     *     
     */
    public void setBASEVARIANTPATTERN(BASEVARIANTPATTERN value) {
        // Setting null drops the element from marshalled output.
        this.basevariantpattern = value;
    }

    /**
     * Sets the value of the diagvariables property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGVARIABLES }
     *     
     */
    public void setDIAGVARIABLES(DIAGVARIABLES value) {
        this.diagvariables = value;
    }

    /**
     * Sets the value of the dyndefinedspec property.
     * 
     * @param value
     *     allowed object is
     *     {@link DYNDEFINEDSPEC }
     *     
     */
    public void setDYNDEFINEDSPEC(DYNDEFINEDSPEC value) {
        this.dyndefinedspec = value;
    }

    /**
     * Sets the value of the parentrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PARENTREFS }
     *     
     */
    public void setPARENTREFS(PARENTREFS value) {
        // Replaces the whole PARENTREFS object. Nothing is merged with the previous value.
        this.parentrefs = value;
    }

    /**
     * Sets the value of the variablegroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link VARIABLEGROUPS }
     *     
     */
    public void setVARIABLEGROUPS(VARIABLEGROUPS value) {
        this.variablegroups = value;
    }

}
