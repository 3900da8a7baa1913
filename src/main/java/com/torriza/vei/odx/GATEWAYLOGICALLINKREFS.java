package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper of links only. Targets are resolved elsewhere.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GATEWAY-LOGICAL-LINK-REFS", propOrder = {
    "gatewaylogicallinkref"
})
public class GATEWAYLOGICALLINKREFS {

    @XmlElement(name = "GATEWAY-LOGICAL-LINK-REF", required = true)
    protected List<ODXLINK> gatewaylogicallinkref;

    /**
     * Gets the value of the gatewaylogicallinkref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gatewaylogicallinkref property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGATEWAYLOGICALLINKREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ODXLINK }
     * 
     * 
     */
    public List<ODXLINK> getGATEWAYLOGICALLINKREF() {
        // Lazy creation: the getter never returns null, and additions change this object.
        if (gatewaylogicallinkref == null) {
            gatewaylogicallinkref = new ArrayList<ODXLINK>();
        }
        return this.gatewaylogicallinkref;
    }

}
