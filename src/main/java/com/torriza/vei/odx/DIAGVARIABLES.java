package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * This list holds DIAG-VARIABLE-REF links and inline DIAG-VARIABLE elements mixed together, kept
 * in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-VARIABLES", propOrder = {
    "diagvariableproxy"
})
public class DIAGVARIABLES {

    // The element name written for each entry depends on its runtime class. Only ODXLINK and
    // DIAGVARIABLE instances can be marshalled from this list.
    @XmlElements({
        @XmlElement(name = "DIAG-VARIABLE-REF", type = ODXLINK.class),
        @XmlElement(name = "DIAG-VARIABLE", type = DIAGVARIABLE.class)
    })
    protected List<Object> diagvariableproxy;

    /**
     * Gets the value of the DIAGVARIABLEPROXY property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the DIAGVARIABLEPROXY property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDIAGVARIABLEPROXY().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * {@link DIAGVARIABLE }
     * 
     * 
     */
    public List<Object> getDIAGVARIABLEPROXY() {
        // The list is created on first access, so this never returns null. Changes to the returned
        // list change this object.
        if (diagvariableproxy == null) {
            diagvariableproxy = new ArrayList<Object>();
        }
        return this.diagvariableproxy;
    }

}
