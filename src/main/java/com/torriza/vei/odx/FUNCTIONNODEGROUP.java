package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes BASEFUNCTIONNODE properties before these two optional fields, in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-NODE-GROUP", propOrder = {
    "functionnoderefs",
    "functionnodegroups"
})
public class FUNCTIONNODEGROUP
    extends BASEFUNCTIONNODE {

    // Members are listed by link, so one node can appear in several groups without being copied.
    @XmlElement(name = "FUNCTION-NODE-REFS")
    protected FUNCTIONNODEREFS functionnoderefs;
    // Nested subgroups of the same type. Null when there are none.
    @XmlElement(name = "FUNCTION-NODE-GROUPS")
    protected FUNCTIONNODEGROUPS functionnodegroups;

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
     * Gets the value of the functionnoderefs property.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTIONNODEREFS }
     *     
     */
    public FUNCTIONNODEREFS getFUNCTIONNODEREFS() {
        return functionnoderefs;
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
     * Sets the value of the functionnoderefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTIONNODEREFS }
     *     
     */
    public void setFUNCTIONNODEREFS(FUNCTIONNODEREFS value) {
        this.functionnoderefs = value;
    }

}
