package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding only the repeated FUNCTION-OUT-PARAM element. List order follows document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-OUT-PARAMS", propOrder = {
    "functionoutparam"
})
public class FUNCTIONOUTPARAMS {

    @XmlElement(name = "FUNCTION-OUT-PARAM", required = true)
    protected List<FUNCTIONOUTPARAM> functionoutparam;

    /**
     * Gets the value of the functionoutparam property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functionoutparam property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONOUTPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONOUTPARAM }
     * 
     * 
     */
    public List<FUNCTIONOUTPARAM> getFUNCTIONOUTPARAM() {
        // Never returns null. With no out-params, an empty live list is created and kept.
        if (functionoutparam == null) {
            functionoutparam = new ArrayList<FUNCTIONOUTPARAM>();
        }
        return this.functionoutparam;
    }

}
