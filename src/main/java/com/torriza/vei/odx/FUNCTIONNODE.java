package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes BASEFUNCTIONNODE properties first, then FUNCTION-NODES. Nesting makes this a
 * recursive tree.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-NODE", propOrder = {
    "functionnodes"
})
public class FUNCTIONNODE
    extends BASEFUNCTIONNODE {

    // Optional child nodes. Null means this node is a leaf.
    @XmlElement(name = "FUNCTION-NODES")
    protected FUNCTIONNODES functionnodes;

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
