/*
 * JAXB binding for ALL-VARIANT-REFS, a list of ODXLINK references held in ALL-VARIANT-REF
 * elements.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ALL-VARIANT-REFS", propOrder = {
    "allvariantref"
})
public class ALLVARIANTREFS {

    @XmlElement(name = "ALL-VARIANT-REF", required = true)
    protected List<ODXLINK> allvariantref;

    // Lazily creates and returns the live list, which is the only way to add references since
    // there is no setter.
    public List<ODXLINK> getALLVARIANTREF() {
        if (allvariantref == null) {
			allvariantref = new ArrayList<>();
        }
        return this.allvariantref;
    }

}
