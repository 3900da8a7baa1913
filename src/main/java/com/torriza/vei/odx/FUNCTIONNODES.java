package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding only the repeated FUNCTION-NODE element. It appears both at dictionary level and
 * inside each FUNCTIONNODE.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-NODES", propOrder = {
    "functionnode"
})
public class FUNCTIONNODES {

    @XmlElement(name = "FUNCTION-NODE", required = true)
    protected List<FUNCTIONNODE> functionnode;

    /**
     * Gets the value of the functionnode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functionnode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONNODE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONNODE }
     * 
     * 
     */
    public List<FUNCTIONNODE> getFUNCTIONNODE() {
        // Lazy creation means leaf nodes read back as an empty list once this getter has been
        // called.
        if (functionnode == null) {
            functionnode = new ArrayList<FUNCTIONNODE>();
        }
        return this.functionnode;
    }

}
