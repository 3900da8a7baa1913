/*
 * JAXB binding for the ADDITIONAL-AUDIENCES element, holding its ADDITIONAL-AUDIENCE children.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ADDITIONAL-AUDIENCES", propOrder = {
    "additionalaudience"
})
public class ADDITIONALAUDIENCES {

    @XmlElement(name = "ADDITIONAL-AUDIENCE", required = true)
    protected List<ADDITIONALAUDIENCE> additionalaudience;

    // Creates the list on the first call and returns the live list itself, so callers add entries
    // to it directly, since there is no setter.
    public List<ADDITIONALAUDIENCE> getADDITIONALAUDIENCE() {
        if (additionalaudience == null) {
			additionalaudience = new ArrayList<>();
        }
        return this.additionalaudience;
    }

}
