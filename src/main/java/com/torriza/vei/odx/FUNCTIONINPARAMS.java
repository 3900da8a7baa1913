package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding only the repeated FUNCTION-IN-PARAM element. Element order inside the list
 * follows document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-IN-PARAMS", propOrder = {
    "functioninparam"
})
public class FUNCTIONINPARAMS {

    @XmlElement(name = "FUNCTION-IN-PARAM", required = true)
    protected List<FUNCTIONINPARAM> functioninparam;

    /**
     * Gets the value of the functioninparam property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functioninparam property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONINPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONINPARAM }
     * 
     * 
     */
    public List<FUNCTIONINPARAM> getFUNCTIONINPARAM() {
        // Lazy creation means an input with no parameters gives an empty list here instead of
        // null. The returned list is live.
        if (functioninparam == null) {
            functioninparam = new ArrayList<FUNCTIONINPARAM>();
        }
        return this.functioninparam;
    }

}
