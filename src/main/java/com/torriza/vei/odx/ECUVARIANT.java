package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes HIERARCHYELEMENT's elements first, then these five in propOrder order. Every name in
 * propOrder must match a field name exactly, or context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-VARIANT", propOrder = {
    "diagvariables",
    "variablegroups",
    "ecuvariantpatterns",
    "dyndefinedspec",
    "parentrefs"
})
public class ECUVARIANT
    extends HIERARCHYELEMENT
{

    // Uses the same element names as ECUSHAREDDATA, but is declared separately because the
    // superclasses differ, so a change to one does not carry over to the other.
    @XmlElement(name = "DIAG-VARIABLES")
    protected DIAGVARIABLES diagvariables;
    @XmlElement(name = "VARIABLE-GROUPS")
    protected VARIABLEGROUPS variablegroups;
    // Optional; null when ECU-VARIANT-PATTERNS is absent. The individual patterns live in the
    // wrapper's list.
    @XmlElement(name = "ECU-VARIANT-PATTERNS")
    protected ECUVARIANTPATTERNS ecuvariantpatterns;
    @XmlElement(name = "DYN-DEFINED-SPEC")
    protected DYNDEFINEDSPEC dyndefinedspec;
    // Optional and written last. A null value drops PARENT-REFS from the output.
    @XmlElement(name = "PARENT-REFS")
    protected PARENTREFS parentrefs;

    /**
     * Gets the value of the diagvariables property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGVARIABLES }
     *     
     */
    public DIAGVARIABLES getDIAGVARIABLES() {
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
     * Gets the value of the ecuvariantpatterns property.
     * 
     * @return
     *     possible object is
     *     {@link ECUVARIANTPATTERNS }
     *     
     */
    public ECUVARIANTPATTERNS getECUVARIANTPATTERNS() {
        return ecuvariantpatterns;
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
     * Sets the value of the ecuvariantpatterns property.
     * 
     * @param value
     *     allowed object is
     *     {@link ECUVARIANTPATTERNS }
     *     
     */
    public void setECUVARIANTPATTERNS(ECUVARIANTPATTERNS value) {
        this.ecuvariantpatterns = value;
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
        // Replaces the whole PARENT-REFS wrapper; passing null removes every parent reference on
        // the next marshal.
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
