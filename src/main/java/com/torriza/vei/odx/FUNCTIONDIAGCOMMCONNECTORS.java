package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-DIAG-COMM-CONNECTORS", propOrder = {
    "functiondiagcommconnector"
})
public class FUNCTIONDIAGCOMMCONNECTORS {

    // required = true is not checked when unmarshalling without a schema, so this field can stay
    // null or empty after reading.
    @XmlElement(name = "FUNCTION-DIAG-COMM-CONNECTOR", required = true)
    protected List<FUNCTIONDIAGCOMMCONNECTOR> functiondiagcommconnector;

    /**
     * Gets the value of the functiondiagcommconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functiondiagcommconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONDIAGCOMMCONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONDIAGCOMMCONNECTOR }
     * 
     * 
     */
    public List<FUNCTIONDIAGCOMMCONNECTOR> getFUNCTIONDIAGCOMMCONNECTOR() {
        // Created lazily, so callers can add directly to the returned list without a null check.
        // Changes are live in this object.
        if (functiondiagcommconnector == null) {
            functiondiagcommconnector = new ArrayList<FUNCTIONDIAGCOMMCONNECTOR>();
        }
        return this.functiondiagcommconnector;
    }

}
