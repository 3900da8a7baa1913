package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding only the repeated GLOBAL-NEG-RESPONSE element. Document order is kept in the
 * list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GLOBAL-NEG-RESPONSES", propOrder = {
    "globalnegresponse"
})
public class GLOBALNEGRESPONSES {

    @XmlElement(name = "GLOBAL-NEG-RESPONSE", required = true)
    protected List<GLOBALNEGRESPONSE> globalnegresponse;

    /**
     * Gets the value of the globalnegresponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the globalnegresponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGLOBALNEGRESPONSE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GLOBALNEGRESPONSE }
     * 
     * 
     */
    public List<GLOBALNEGRESPONSE> getGLOBALNEGRESPONSE() {
        // Returns an empty live list when no responses were read. It never returns null.
        if (globalnegresponse == null) {
            globalnegresponse = new ArrayList<GLOBALNEGRESPONSE>();
        }
        return this.globalnegresponse;
    }

}
