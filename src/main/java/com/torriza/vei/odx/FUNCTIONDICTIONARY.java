package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes ODXCATEGORY properties first, then these fields in propOrder. All three elements are
 * optional, so each getter below can return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-DICTIONARY", propOrder = {
    "functionnodes",
    "functionnodegroups",
    "additionalaudiences"
})
public class FUNCTIONDICTIONARY
    extends ODXCATEGORY {

    // Root of a tree. Each FUNCTIONNODE can hold its own FUNCTIONNODES, so code that walks it must
    // handle any depth.
    @XmlElement(name = "FUNCTION-NODES")
    protected FUNCTIONNODES functionnodes;
    // Groups refer to nodes through FUNCTION-NODE-REFS links rather than containing them, and
    // groups can themselves nest groups.
    @XmlElement(name = "FUNCTION-NODE-GROUPS")
    protected FUNCTIONNODEGROUPS functionnodegroups;
    @XmlElement(name = "ADDITIONAL-AUDIENCES")
    protected ADDITIONALAUDIENCES additionalaudiences;

    /**
     * Gets the value of the additionalaudiences property.
     * 
     * @return
     *     possible object is
     *     {@link ADDITIONALAUDIENCES }
     *     
     */
    public ADDITIONALAUDIENCES getADDITIONALAUDIENCES() {
        return additionalaudiences;
    }

    /**
     * Gets the value of the functionnodegroups property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONNODEGROUPS }
     *     
     */
    public FUNCTIONNODEGROUPS getFUNCTIONNODEGROUPS() {
        return functionnodegroups;
    }

    /**
     * Gets the value of the functionnodes property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONNODES }
     *     
     */
    public FUNCTIONNODES getFUNCTIONNODES() {
        return functionnodes;
    }

    /**
     * Sets the value of the additionalaudiences property.
     * 
     * @param value
     *     allowed object is
     *     {@link ADDITIONALAUDIENCES }
     *     
     */
    public void setADDITIONALAUDIENCES(ADDITIONALAUDIENCES value) {
        this.additionalaudiences = value;
    }

    /**
     * Sets the value of the functionnodegroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONNODEGROUPS }
     *     
     */
    public void setFUNCTIONNODEGROUPS(FUNCTIONNODEGROUPS value) {
        this.functionnodegroups = value;
    }

    /**
     * Sets the value of the functionnodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONNODES }
     *     
     */
    public void setFUNCTIONNODES(FUNCTIONNODES value) {
        this.functionnodes = value;
    }

}
